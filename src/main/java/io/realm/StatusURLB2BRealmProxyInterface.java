/*
 * Getter and setter pair for the boolean present field, implemented by StatusURLB2BRealmProxy and
 * called through casts.
 */
package io.realm;

public interface StatusURLB2BRealmProxyInterface
{
    boolean realmGet$present();
    
    void realmSet$present(final boolean p0);
}
