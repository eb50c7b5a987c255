/*
 * A paged server answer holding a list of gifts or a list of cars, plus a gift total. A field the
 * answer lacks keeps Java's default: null for the lists and 0 for the count.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.GiftB;
import com.app.model.protocol.bean.UserCarGift;
import java.util.List;

/** A page of a user's gifts, or the user's cars. */
public class GiftInfoP extends BaseListProtocol {
    private int total_gift_num;
    private List<GiftB> gifts;
    private List<UserCarGift> user_car_gifts;

    public int getTotal_gift_num() {
        return total_gift_num;
    }

    public List<GiftB> getGifts() {
        return gifts;
    }

    public List<UserCarGift> getUser_car_gifts() {
        return user_car_gifts;
    }
}
