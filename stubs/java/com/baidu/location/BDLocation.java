// Stand-in for the Baidu location SDK's result (see LocationClient.java): the city or null.
package com.baidu.location;

public class BDLocation {
    private final String city;

    BDLocation(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }
}
