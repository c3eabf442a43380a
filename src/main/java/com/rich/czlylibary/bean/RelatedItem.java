package com.rich.czlylibary.bean;

/**
 * A song related to another one.
 */
public class RelatedItem {
    private String resourceType; // 资源类型
    /**
     * Two separate ids are kept; nothing here ties one to the other or requires both to be
     * present.
     */
    private String copyrightId; // 版权id
    private String productId; // 产品id

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public String getCopyrightId() {
        return copyrightId;
    }

    public void setCopyrightId(String copyrightId) {
        this.copyrightId = copyrightId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
