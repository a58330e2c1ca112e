/*
 * Collects the fields for one DTH connection order: the chosen provider and package (keys plus
 * display name, description and mrp), the stb_name value, and the customer's name, mobile,
 * installation address and pincode. All values are strings that stay null until set, and nothing
 * here checks that they are present or well formed. The package_key, package_name, package_desc
 * and package_mrp fields match the fields of DthConnectionPackage, so a selected package can be
 * copied field by field.
 */
package in.taltarex.agent.models.payments;

@SuppressWarnings("unused")
public class DthConnectionRequest {
    /**
     * Provider is held as both a key and a display name, set through separate setters, so a caller
     * must fill both to keep them matched.
     */
    private String provider_key;
    private String provider_name;
    private String package_key;
    private String package_name;
    private String package_desc;
    private String package_mrp;
    private String stb_name;
    private String name;
    /**
     * mobile and pincode are strings, so leading zeros are kept and no digit count is enforced.
     */
    private String mobile;
    /**
     * installation_address is one free-text string; nothing splits it into parts.
     */
    private String installation_address;
    private String pincode;

    public String getProvider_key() {
        return provider_key;
    }

    public void setProvider_key(String provider_key) {
        this.provider_key = provider_key;
    }

    public String getProvider_name() {
        return provider_name;
    }

    public void setProvider_name(String provider_name) {
        this.provider_name = provider_name;
    }

    public String getStb_name() {
        return stb_name;
    }

    public void setStb_name(String stb_name) {
        this.stb_name = stb_name;
    }

    public String getPackage_key() {
        return package_key;
    }

    public void setPackage_key(String package_key) {
        this.package_key = package_key;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getPackage_desc() {
        return package_desc;
    }

    public void setPackage_desc(String package_desc) {
        this.package_desc = package_desc;
    }

    public String getPackage_mrp() {
        return package_mrp;
    }

    public void setPackage_mrp(String package_mrp) {
        this.package_mrp = package_mrp;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getInstallation_address() {
        return installation_address;
    }

    public void setInstallation_address(String installation_address) {
        this.installation_address = installation_address;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }
}
