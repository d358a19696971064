package it.dralefen.sdk.internal;

import java.util.Date;

/**
 * Mutable record of one catalog: the URL to fetch it from and its last change.
 * CatalogSynchronizerImpl builds the stored file name from that timestamp.
 */
public class Catalog
{
    private String endpoint;
    private Date lastUpdated;

    public String getEndpoint()
    {
        return endpoint;
    }

    public Date getLastUpdated()
    {
        return lastUpdated;
    }

    public void setEndpoint(String endpoint)
    {
        this.endpoint = endpoint;
    }

    public void setLastUpdated(Date lastUpdated)
    {
        this.lastUpdated = lastUpdated;
    }
}
