package com.zenvetia.diibear.model.model;

/**
 * The shopping cart entry that /api/estore/product/{id}/add-to-cart/ answers with; its id goes
 * into the "shopping_carts" list of the purchase order.
 */
public class ShopCartModel {

    /**
     * This is the cart entry's id, not the product id. The order's shopping_carts list takes this
     * one.
     */
    private int id;

    public int getId() {
        return id;
    }
}
