package com.telvebex.core.client.model;

import com.alibaba.fastjson.annotation.JSONField;

public class PangDingOrderGood {
    /// <summary>
    /// 商品编码
    /// </summary>
    @JSONField(name = "productId")
    public String ProductId;
    /// <summary>
    /// 商品名称
    /// </summary>
    @JSONField(name = "productName")
    public String ProductName;
    /// <summary>
    /// 商品单价
    /// </summary>
    @JSONField(name = "unitPrice")
    public float UnitPrice;
    /// <summary>
    /// 购买数量
    /// </summary>
    @JSONField(name = "buyNum")
    public float BuyNum;
}
