/*
 * Builds and fills one shop tile that shows an item's name, picture and price. Its size comes from
 * the screen height, measured against a 480-pixel base. The constructors run setUp, which builds
 * the view tree once. One of setGun, setTurret, setGunUpgrade or setJeepUpgrade then rewrites the
 * name, image, image size, price text and background for a given item and save state, so the same
 * panel can be filled again. Those setters also record which background setSelected swaps in, so
 * one of them must run before the panel is selected. The price row starts with a coin icon;
 * removeCoin swaps it for an XP label, and status texts drop both.
 */
package com.sytera.speedboat.shop;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sytera.math.AVMathFunctions;
import com.sytera.speedboat.R;
import com.sytera.speedboat.data.Guns;
import com.sytera.speedboat.data.JeepUpgrades;
import com.sytera.speedboat.data.Turrets;
import com.sytera.speedboat.saves.SaveData;
import com.sytera.ui.TypeFaceTextView;

public class ShopPanel extends LinearLayout {
    private LinearLayout base;
    /**
     * Background drawn while selected; only the set methods assign it.
     */
    private int defaultSelect;
    /**
     * Background drawn while not selected; setUp starts it as the gun panel and each set method
     * replaces it.
     */
    private int defaultReasource;
    private ImageView coin, img;
    private TypeFaceTextView name, price;
    private LinearLayout top;
    /**
     * Label shown in place of the coin for XP prices; setUp creates it but leaves it detached
     * until removeCoin adds it to base.
     */
    private TypeFaceTextView xp;
    private RelativeLayout main;
    /**
     * Screen height kept from setUp; the set methods rescale the item image from it.
     */
    private int ht;

    /**
     * Builds the tile: main, a RelativeLayout, holds top (the name over an empty centered holder),
     * then imgHold (which centers img over the whole tile), then base (coin then price, pinned
     * bottom-right with 8 and 5 pixels of padding). The wt argument is not read.
     */
    public void setUp(Context context, Typeface type, int wt, int ht) {
        defaultReasource = R.drawable.shop_panel_gun;

        this.setBackgroundResource(defaultReasource);

        main = new RelativeLayout(context);
        top = new LinearLayout(context);
        top.setOrientation(LinearLayout.VERTICAL);

        this.setOrientation(LinearLayout.VERTICAL);
        this.ht = ht;
        // Scale against a 480-pixel-tall screen: for ht 720 the ratio is 1.5, and the tile is 331
        // by 220 pixels, because the int casts truncate 221*1.5=331.5 and 147*1.5=220.5.
        float ratio = ht / 480.0f;
        int w = (int) (221 * ratio), h = (int) (147 * ratio);

        LayoutParams params = new LayoutParams(w, h);
        this.setLayoutParams(params);

        name = new TypeFaceTextView(context);
        // Placeholder text that stays until a set method replaces it.
        name.setText("gun name");
        name.setTypeface(type);
        name.setPadding(12, 10, 0, 0);
        name.setTextSize(12);
        top.addView(name);
        LinearLayout centerHold = new LinearLayout(context);
        centerHold.setOrientation(LinearLayout.VERTICAL);
        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        centerHold.setLayoutParams(params);
        centerHold.setGravity(Gravity.CENTER);

        top.addView(centerHold);

        base = new LinearLayout(context);
        RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        rParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        base.setPadding(0, 0, 8, 5);
        base.setLayoutParams(rParams);
        base.setGravity(Gravity.CENTER);

        LinearLayout imgHold = new LinearLayout(context);
        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        imgHold.setLayoutParams(params);
        imgHold.setGravity(Gravity.CENTER);

        img = new ImageView(context);

        imgHold.addView(img);

        coin = new ImageView(context);
        coin.setImageResource(R.drawable.shop_small_coin);
        params = new LayoutParams((int) (25 * ratio), (int) (30 * ratio));
        coin.setLayoutParams(params);
        base.addView(coin);

        price = new TypeFaceTextView(context);
        price.setText("xxxxx");
        price.setTypeface(type);
        price.setTextSize(12);
        base.addView(price);

        xp = new TypeFaceTextView(context);
        xp.setText("XP");
        xp.setTextColor(context.getResources().getColor(R.color.yellow));
        xp.setTypeface(type);
        xp.setTextSize(12);

        // RelativeLayout draws children in the order they are added, so base, added last, sits
        // above the centered image.
        main.addView(top);
        main.addView(imgHold);
        main.addView(base);
        this.addView(main);
    }

    public ShopPanel(Context context, AttributeSet attrs, Typeface type, int wt, int ht) {
        super(context, attrs);
        setUp(context, type, wt, ht);

    }

    /**
     * Swaps only the background between the two resources last chosen by a set method; the
     * superclass method is not called, so the view's own selected flag is not changed here.
     */
    @Override
    public void setSelected(boolean selected) {
        if (selected) {
            this.setBackgroundResource(defaultSelect);
        } else {
            this.setBackgroundResource(defaultReasource);
        }
    }

    public ShopPanel(Context context, Typeface type, int wt, int ht) {
        super(context);
        setUp(context, type, wt, ht);
    }

    /**
     * Shows the price in XP by replacing the coin with the XP label. The label is added only when
     * it has no parent yet, so a panel can be set again. Callers that show a status text detach
     * xp right after this call.
     */
    private void removeCoin() {
        if (coin.getParent() != null) {
            base.removeView(coin);
        }
        // addView on a view that already has a parent throws IllegalStateException, which this
        // check avoids. Because xp is appended after price, the row reads number then XP.
        if (xp.getParent() == null) {
            base.addView(xp);
        }
    }

    /**
     * Fills the panel for a gun upgrade priced in XP. The cost comes from Guns.getUpgradeCost at
     * the level saved for that upgrade and is printed without separators. An upgrade other than
     * ACCURACY or CLIPSIZE only resets the background.
     */
    public void setGunUpgrade(Guns.Upgrades upgrade, SaveData save) {
        // Images use 1.3 times the tile ratio. At ht 480 the damage icon becomes
        // (int)(65*1.3*0.9)=76 by (int)(70*1.3*0.9)=81 pixels.
        float ratio = (ht / 480.0f) * 1.3f;
        defaultSelect = R.drawable.shop_panel_gun_selected;
        defaultReasource = R.drawable.shop_panel_gun;
        this.setBackgroundResource(defaultReasource);

        if (upgrade == Guns.Upgrades.ACCURACY) {
            name.setText("Damage Upgrade");

            int lev = save.getAccuracyLvl();
            price.setText("" + Guns.getUpgradeCost(lev));
            removeCoin();
            img.setImageResource(R.drawable.shop_damage);

            LayoutParams params = new LayoutParams((int) (65 * ratio * 0.9f), (int) (70 * ratio * 0.9f));
            img.setLayoutParams(params);

        } else if (upgrade == Guns.Upgrades.CLIPSIZE) {
            name.setText("Clip Size");

            int lev = save.getClipSizeLvl();
            price.setText("" + Guns.getUpgradeCost(lev));
            removeCoin();
            img.setImageResource(R.drawable.shop_clip);

            LayoutParams params = new LayoutParams((int) (59 * ratio * 0.9f), (int) (63 * ratio * 0.9f));
            img.setLayoutParams(params);
        }

    }

    /**
     * Fills the panel for a gun: the switch picks the display name, picture and a per-gun image
     * size. The price row then shows equipped, purchased, or the cost passed through
     * AVMathFunctions.commaCoder.
     */
    public void setGun(Guns.Types type, SaveData save) {
        defaultReasource = R.drawable.shop_panel_gun;
        defaultSelect = R.drawable.shop_panel_gun_selected;
        this.setBackgroundResource(defaultReasource);
        float ratio = (ht / 480.0f) * 1.3f;
        // Fallback size: a type with no case keeps MATCH_PARENT, along with the name and image
        // from the previous fill.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        switch (type) {
            case UZI:
                name.setText("Mac-10");
                img.setImageResource(R.drawable.shop_uzi);
                // At ht 480 the ratio is 1.3, so this image is 152 by 76 pixels (117*1.3=152.1 and
                // 59*1.3=76.7, both truncated).
                params = new LayoutParams((int) (117 * ratio), (int) (59 * ratio));
                break;
            case UMP45:
                name.setText("G3");
                img.setImageResource(R.drawable.shop_ump);
                params = new LayoutParams((int) (131 * ratio), (int) (61 * ratio));
                break;
            case FAMAS:
                name.setText("M-16");
                img.setImageResource(R.drawable.shop_famas);
                params = new LayoutParams((int) (153 * ratio), (int) (55 * ratio));
                break;
            case P90:
                name.setText("MP5");
                img.setImageResource(R.drawable.shop_p90);
                params = new LayoutParams((int) (124 * ratio), (int) (46 * ratio));
                break;
            case M60:
                name.setText("M240");
                img.setImageResource(R.drawable.shop_m60);
                params = new LayoutParams((int) (171 * ratio), (int) (65 * ratio));
                break;
            case AK47:
                name.setText("AK-47");
                img.setImageResource(R.drawable.shop_ak);
                params = new LayoutParams((int) (170 * ratio), (int) (49 * ratio));
                break;
        }
        // Equipped is tested first, so an equipped gun that is also bought shows equipped. Both
        // status texts call removeCoin and then drop xp, leaving only the text.
        if (save.getCurrentGun() == type) {
            price.setText("equipped");
            removeCoin();
            if (xp.getParent() != null) {
                base.removeView(xp);
            }
        } else if (save.hasBoughtGun(type)) {
            price.setText("purchased");
            removeCoin();
            if (xp.getParent() != null) {
                base.removeView(xp);
            }
        } else {
            // Guns.cost is indexed by ordinal, so its entries must follow the order of Guns.Types.
            price.setText(AVMathFunctions.commaCoder(Guns.cost[type.ordinal()]));
        }
        // Size is applied once after the switch, so the fallback and every case share this call.
        img.setLayoutParams(params);

    }

    /**
     * Same flow as setGun, but for turrets: it uses turret backgrounds, save.getCurrentTurret and
     * save.hasBoughtTurret for the status, and Turrets.cost indexed by ordinal for the price. A
     * type with no case, such as Turrets.Types.NONE, keeps the previous name and image.
     */
    public void setTurret(Turrets.Types type, SaveData save) {
        defaultReasource = R.drawable.shop_panel_turret;
        defaultSelect = R.drawable.shop_panel_turret_selected;
        this.setBackgroundResource(defaultReasource);
        float ratio = (ht / 480.0f) * 1.3f;
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        switch (type) {
            case MACHINE_GUN:
                name.setText("Machine Gun");
                img.setImageResource(R.drawable.shop_turret_machinegun);
                params = new LayoutParams((int) (139 * ratio), (int) (54 * ratio));
                break;
            case CANNON:
                name.setText("Cannon");
                img.setImageResource(R.drawable.shop_turret_cannon);
                params = new LayoutParams((int) (138 * ratio), (int) (62 * ratio));
                break;
            case FLAME_THROWER:
                name.setText("Flame Thrower");
                img.setImageResource(R.drawable.shop_turret_flamethrower);
                params = new LayoutParams((int) (102 * ratio), (int) (63 * ratio));
                break;
            case LAZER:
                name.setText("Lazer");
                img.setImageResource(R.drawable.shop_turret_lazer);
                params = new LayoutParams((int) (88 * ratio), (int) (66 * ratio));
                break;
            case MISSILE:
                name.setText("Missiles");
                img.setImageResource(R.drawable.shop_turret_missiles);
                params = new LayoutParams((int) (76 * ratio), (int) (66 * ratio));
                break;
            case ROCKETS:
                name.setText("Rockets");
                img.setImageResource(R.drawable.shop_turret_rockets);
                params = new LayoutParams((int) (78 * ratio), (int) (64 * ratio));
                break;
            case TESLA:
                name.setText("Tesla Coil");
                img.setImageResource(R.drawable.shop_turret_tesla);
                params = new LayoutParams((int) (61 * ratio), (int) (53 * ratio));
                break;
        }
        if (save.getCurrentTurret() == type) {
            price.setText("equipped");
            removeCoin();
            if (xp.getParent() != null) {
                base.removeView(xp);
            }
        } else if (save.hasBoughtTurret(type)) {
            price.setText("purchased");
            removeCoin();
            if (xp.getParent() != null) {
                base.removeView(xp);
            }
        } else {
            price.setText(AVMathFunctions.commaCoder(Turrets.cost[type.ordinal()]));
        }
        img.setLayoutParams(params);

    }

    /**
     * Fills the panel for a jeep upgrade, and each type has its own price source. GRENADE, OIL and
     * unbought defenders read JeepUpgrades.cost at the type's ordinal; REPAIR asks getRepairCost
     * for the saved wave; INCREASEHEALTH asks getIncreaseCost for the saved health level, printed
     * without separators. GRENADE, INCREASEHEALTH and unbought defenders call removeCoin for an XP
     * price, while OIL and REPAIR leave the price row's icons as they are.
     */
    public void setJeepUpgrade(JeepUpgrades.Types type, SaveData save) {
        defaultSelect = R.drawable.shop_panel_upgrade_selected;
        defaultReasource = R.drawable.shop_panel_upgrade;
        this.setBackgroundResource(defaultReasource);
        float ratio = (ht / 480.0f) * 1.3f;
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if (type == JeepUpgrades.Types.GRENADE) {
            name.setText("Grenade");
            price.setText(AVMathFunctions.commaCoder(JeepUpgrades.cost[JeepUpgrades.Types.GRENADE.ordinal()]));
            removeCoin();
            img.setImageResource(R.drawable.shop_upgrade_grenade);
            params = new LayoutParams((int) (39 * ratio * 0.9f), (int) (60 * ratio * 0.9f));
        } else if (type == JeepUpgrades.Types.OIL) {
            name.setText("Net");
            price.setText(AVMathFunctions.commaCoder(JeepUpgrades.cost[JeepUpgrades.Types.OIL.ordinal()]));
            img.setImageResource(R.drawable.shop_upgrade_oil);
            params = new LayoutParams((int) (65 * ratio * 0.8f), (int) (66 * ratio * 0.8f));
        } else if (type == JeepUpgrades.Types.REPAIR) {
            name.setText("Repair");
            price.setText(AVMathFunctions.commaCoder(JeepUpgrades.getRepairCost(save.getWave())));
            img.setImageResource(R.drawable.shop_upgrade_repair);
            params = new LayoutParams((int) (62 * ratio * 0.8f), (int) (64 * ratio * 0.8f));
        } else if (type == JeepUpgrades.Types.INCREASEHEALTH) {
            name.setText("Increase Health");
            price.setText("" + JeepUpgrades.getIncreaseCost(save.getIncreaseHealthLevel()));
            removeCoin();
            img.setImageResource(R.drawable.shop_upgrade_increase);
            params = new LayoutParams((int) (59 * ratio * 0.8f), (int) (59 * ratio * 0.8f));
        } else if (type == JeepUpgrades.Types.DEFENDER1) {
            name.setText("Defender 1");
            // The save records only whether this defender was bought; once it was, the row shows
            // purchased with neither coin nor XP.
            if (!save.isDefender1()) {
                price.setText(AVMathFunctions.commaCoder(JeepUpgrades.cost[JeepUpgrades.Types.DEFENDER1.ordinal()]));
                removeCoin();
            } else {

                price.setText("purchased");
                removeCoin();
                if (xp.getParent() != null) {
                    base.removeView(xp);
                }
            }
            img.setImageResource(R.drawable.shop_upgrade_defender1);
            params = new LayoutParams((int) (87 * ratio * 0.8f), (int) (73 * ratio * 0.8f));
        } else if (type == JeepUpgrades.Types.DEFENDER2) {
            name.setText("Defender 2");
            if (!save.isDefender2()) {
                price.setText(AVMathFunctions.commaCoder(JeepUpgrades.cost[JeepUpgrades.Types.DEFENDER2.ordinal()]));
                removeCoin();
            } else {

                price.setText("purchased");
                removeCoin();
                if (xp.getParent() != null) {
                    base.removeView(xp);
                }
            }

            img.setImageResource(R.drawable.shop_upgrade_defender2);
            // At ht 480 this is 85*1.3*0.9=99.45 by 67*1.3*0.9=78.39, so 99 by 78 pixels.
            params = new LayoutParams((int) (85 * ratio * 0.9f), (int) (67 * ratio * 0.9f));
        }

        img.setLayoutParams(params);

    }

}
