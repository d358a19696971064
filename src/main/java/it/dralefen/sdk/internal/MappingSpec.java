/*
 * Holds, for each field of a result item, the JSON path under which a search result stores it.
 * MappingSpecDeserializer fills it from the configuration, and the getters hand the paths to
 * whatever reads result items. Every path is a plain string, and a field stays null when the
 * configuration gives no path for it.
 */
package it.dralefen.sdk.internal;

/**
 * How to read a result item: for each field, the JSON path that the search result holds it under.
 */
public class MappingSpec {

    private String mappingId;
    private String description;
    private String headline;
    private String id;
    private String imageUrl;
    private String name;
    /**
     * Price and sale price hold paths too, not amounts, and nothing here parses or compares them.
     */
    private String price;
    private String salePrice;
    private String thumbnailUrl;
    private String url;

    public void setMappingId(String mappingId) { this.mappingId = mappingId; }

    public String getDescription() { return description; }

    public void setDescription(String description) { this.description = description; }

    public String getHeadline() { return headline; }

    public void setHeadline(String headline) { this.headline = headline; }

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    /**
     * The image and thumbnail paths are kept apart, so a mapping may point them at different keys
     * or leave either one null.
     */
    public String getImageUrl() { return imageUrl; }

    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getPrice() { return price; }

    public void setPrice(String price) { this.price = price; }

    public String getSalePrice() { return salePrice; }

    public void setSalePrice(String salePrice) { this.salePrice = salePrice; }

    public String getThumbnailUrl() { return thumbnailUrl; }

    public void setThumbnailUrl(String thumbnailUrl) { this.thumbnailUrl = thumbnailUrl; }

    public String getUrl() { return url; }

    public void setUrl(String url) { this.url = url; }
}
