/*
 * Declares getter and setter pairs for six string fields of a store address: city, country, two
 * address lines, state and zip code, all named in the realmGet$/realmSet$ form.
 */
package io.realm;

public interface StoreAddressRealmProxyInterface
{
    String realmGet$city();
    
    String realmGet$country();
    
    String realmGet$line1();
    
    String realmGet$line2();
    
    String realmGet$state();
    
    String realmGet$zipCode();
    
    void realmSet$city(final String p0);
    
    void realmSet$country(final String p0);
    
    void realmSet$line1(final String p0);
    
    void realmSet$line2(final String p0);
    
    void realmSet$state(final String p0);
    
    void realmSet$zipCode(final String p0);
}
