/*
 * Holds one province of address data as Gson reads it from JSON. The province has a name and a
 * list of CityModel entries, and each city has a name and a plain list of district name strings.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A province of the address data with its cities; each city lists its districts.
 */
public class AddressProvinceModel {

    @SerializedName("name")
    private String name;

    /**
     * Gson leaves this null, not empty, when the JSON has no city_list key, so check it before
     * iterating.
     */
    @SerializedName("city_list")
    private List<CityModel> cityList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityModel> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityModel> cityList) {
        this.cityList = cityList;
    }

    /**
     * Nested static class, so a city can be built or deserialized without any province instance.
     */
    public static class CityModel {

        @SerializedName("name")
        private String name;

        @SerializedName("area_list")
        private List<String> areaList;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<String> getAreaList() {
            return areaList;
        }

        public void setAreaList(List<String> areaList) {
            this.areaList = areaList;
        }
    }
}
