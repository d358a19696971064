/*
 * Declares getter and setter pairs for a store's name, number and phone number, plus one
 * non-string field typed as Address.
 */
package io.realm;

import com.garbetor.user.network.response.order.Address;

public interface StoreRealmProxyInterface
{
    Address realmGet$address();
    
    String realmGet$name();
    
    String realmGet$number();
    
    String realmGet$phoneNbr();
    
    void realmSet$address(final Address p0);
    
    void realmSet$name(final String p0);
    
    void realmSet$number(final String p0);
    
    void realmSet$phoneNbr(final String p0);
}
