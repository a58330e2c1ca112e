/*
 * One package under a DthConnectionSub, with name, key, mrp, description and margin all kept as
 * strings. DthConnectionSub.packageList turns a list of these into their names.
 */
package in.taltarex.agent.models.payments;

public class DthConnectionPackage {
    private String package_name;
    private String package_key;
    /**
     * package_mrp and margin are strings, so any arithmetic on them needs parsing first, and a
     * blank value would not parse as a number.
     */
    private String package_mrp;
    private String package_desc;
    private String margin;

    public DthConnectionPackage() {
    }

    public String getPackage_name() {
        return package_name;
    }

    @SuppressWarnings("unused")
    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    /**
     * The key and the name are separate fields; DthConnectionRequest has fields of the same names,
     * so a chosen package's key and name can be copied across one to one.
     */
    public String getPackage_key() {
        return package_key;
    }

    public void setPackage_key(String package_key) {
        this.package_key = package_key;
    }

    public String getPackage_mrp() {
        return package_mrp;
    }

    public void setPackage_mrp(String package_mrp) {
        this.package_mrp = package_mrp;
    }

    @SuppressWarnings("unused")
    public String getPackage_desc() {
        return package_desc;
    }

    @SuppressWarnings("unused")
    public void setPackage_desc(String package_desc) {
        this.package_desc = package_desc;
    }

    @SuppressWarnings("unused")
    public String getMargin() {
        return margin;
    }

    @SuppressWarnings("unused")
    public void setMargin(String margin) {
        this.margin = margin;
    }
}
