package com.misano.digidental.model;

import com.misano.digidental.model.response.Content;
import com.misano.digidental.model.response.ProductDetail;

/**
 * One basket row: a product, the chosen variant and the count. Kept only on the phone; the
 * product's detail is not kept, as the basket reads the product itself.
 */
public class BasketModel {

    private Integer count;
    private Integer infoId;
    private ProductInfo colorID;
    private Content dataProduct;

    public BasketModel(Integer count, Integer infoId, ProductInfo colorInfo, ProductDetail detail, Content item) {
        this.count = count;
        this.infoId = infoId;
        this.colorID = colorInfo;
        this.dataProduct = item;
    }

    public Content getDataProduct() {
        return dataProduct;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public Integer getInfoId() {
        return infoId;
    }

    public ProductInfo getColorInfo() {
        return colorID;
    }
}
