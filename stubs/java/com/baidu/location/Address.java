// Stand-in for Baidu Location (com.baidu.location): the address of a location.
package com.baidu.location;

public class Address {
    public String address;
    public String country;
    public String province;
    public String city;
    public String district;
    public String street;
    public String adcode;
    public String town;
}
