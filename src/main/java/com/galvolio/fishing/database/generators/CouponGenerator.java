/*
 * Builds seven Coupon objects from parallel tables in which day count, dn and price all grow
 * linearly with position. Every coupon gets the same name from a string resource.
 */
package com.galvolio.fishing.database.generators;

import android.content.Context;
import android.content.res.Resources;

import com.galvolio.fishing.R;
import com.galvolio.fishing.database.objects.base.Coupon;

public class CouponGenerator implements Generator<Coupon> {
    private int[] days;
    private int[] dns;
    private int[] prices;
    private Context context;

    public CouponGenerator(Context context) {
        this.context = context;
        initDays();
        initPrices();
        initDns();
    }




    private void initDays() {
        days = new int[]{1,2,3,4,5,6,7};
    }

    /**
     * Each dn is 288 times the matching day count; for example, 3 days gives 864.
     */
    private void initDns() {
        dns = new int[]{288,576,864,1152,1440,1728,2016};
    }

    private void initPrices() {
        // Each price is 150000 times the matching day count; for example, 2 days gives 300000.
        prices = new int[]{150000,300000,450000,600000,750000,900000,1050000};
    }


    @Override
    public int count() {
        return days.length;
    }


    @Override
    public Coupon generate(int position) {
        Resources resources = context.getResources();
        Coupon coupon = new Coupon();
        coupon.setDayCount(days[position]);

        coupon.setPrice(prices[position]);

        coupon.setDn(dns[position]);
        coupon.setName(resources.getString(R.string.coupon_text));

        return coupon;
    }
}
