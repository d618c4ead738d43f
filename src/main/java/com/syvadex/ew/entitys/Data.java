package com.syvadex.ew.entitys;

/**
 * One market quote: the price of food, cogs and tech, as DataHelper.toData reads it. The market's
 * prices are kept as a Cost too (UserHelper.saveMarket).
 */
public class Data extends Cost {
}
