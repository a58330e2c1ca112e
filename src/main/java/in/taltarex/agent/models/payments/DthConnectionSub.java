/*
 * One sub-service under a DthConnection, with a name, description and list of DthConnectionPackage
 * entries. packageList maps the packages to their names in list order, so index i of the result
 * matches packages.get(i), and an empty list gives an empty array.
 */
package in.taltarex.agent.models.payments;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class DthConnectionSub {
    private String sub_service_name;
    private String sub_service_desc;
    /**
     * Starts empty so packageList works before setPackages; setPackages stores the given list
     * itself, and passing null there makes packageList throw.
     */
    private ArrayList<DthConnectionPackage> packages = new ArrayList<>();

    public String getSub_service_name() {
        return sub_service_name;
    }

    @SuppressWarnings("unused")
    public void setSub_service_name(String sub_service_name) {
        this.sub_service_name = sub_service_name;
    }

    @SuppressWarnings("unused")
    public String getSub_service_desc() {
        return sub_service_desc;
    }

    @SuppressWarnings("unused")
    public void setSub_service_desc(String sub_service_desc) {
        this.sub_service_desc = sub_service_desc;
    }

    public ArrayList<DthConnectionPackage> getPackages() {
        return packages;
    }

    public void setPackages(ArrayList<DthConnectionPackage> packages) {
        this.packages = packages;
    }

    /*
   * @return List of packages for specific Sub Service Provider
    */
    public String[] packageList(){
        String[] nameList;
        int size;

        size=packages.size();
        nameList = new String[size];

        for(int i=0;i <nameList.length;i++){
            nameList[i]=packages.get(i).getPackage_name();
        }

        return nameList;
    }
}
