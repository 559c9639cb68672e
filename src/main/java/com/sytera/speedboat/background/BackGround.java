/*
 * Builds a two-layer scrolling scene: layer1 holds three identical water tiles, and layer2 holds
 * four alternating scenery tiles chosen by level. Each call to update slides layer2 at 70% of
 * layer1's speed. Each layer jumps back to x 0 once it has moved one repeat period, and because
 * the tiles repeat, the jump does not show. lev must be 1, 2 or 3, or tex2 and tex3 stay null when
 * the sprites are built.
 */
package com.sytera.speedboat.background;

import com.sytera.math.Point;
import com.sytera.texturemanager.TextureManager;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class BackGround extends Entity {

    private Entity layer1, layer2;
    private TextureRegion tex1, tex2, tex3;
    protected Point tex2Pos;

    private float heightRatio;
    private int level;

    public BackGround(TextureManager texture, int wt, int ht, int lev) {
        // The ratio is not clamped here, so a height of 800 gives 1.667 and enlarges the scene.
        heightRatio = ht / 480f;

        level = lev;

        tex1 = texture.getTextureRegion("water-3");
        if (level == 1) {
            tex2 = texture.getTextureRegion("islands-1");
            tex3 = texture.getTextureRegion("islands-2");
        } else if (level == 2) {
            tex2 = texture.getTextureRegion("city-1");
            tex3 = texture.getTextureRegion("city-2");

            tex2Pos = new Point(0, ht - (tex2.getHeight() + 260) * heightRatio);
        } else if (level == 3) {
            tex2 = texture.getTextureRegion("isle-1");
            tex3 = texture.getTextureRegion("isle-2");

            tex2Pos = new Point(0, ht - (tex2.getHeight() + 260) * heightRatio);
        }

        layer1 = new Entity();
        layer2 = new Entity();

        Sprite water = new Sprite(0, 0, tex1);
        // Each water tile is scaled by heightRatio*1.2 and offset by its scaled width, less one
        // pixel per seam so neighbours overlap. With a 512-wide texture at ht 480, tiles start at
        // 0, 613.4 and 1227.8.
        Sprite water2 = new Sprite((tex1.getWidth() * heightRatio * 1.2f) - 1, 0, tex1);
        Sprite water3 = new Sprite((tex1.getWidth() * 2 * heightRatio * 1.2f) - 2, 0, tex1);

        water.setScale(heightRatio * 1.2f);
        water2.setScale(heightRatio * 1.2f);
        water3.setScale(heightRatio * 1.2f);

        // getHeight is the unscaled size, so it is multiplied by getScaleY. The extra
        // 120*heightRatio pushes the water that far below where its bottom would meet the screen
        // edge.
        water.setPosition(0, ht - (water.getHeight() * water.getScaleY()) + 120 * heightRatio);
        water2.setPosition(water2.getX(), water.getY());
        water3.setPosition(water3.getX(), water.getY());

        layer1.attachChild(water);
        layer1.attachChild(water2);
        layer1.attachChild(water3);

        // Whatever the level, the scenery row's y is set 50 scaled units above the water's y.
        tex2Pos = new Point(0, water.getY() - 50 * heightRatio);

        Sprite back1 = new Sprite(0, tex2Pos.y, tex2);
        // Tiles alternate tex2, tex3, tex2, tex3. Each x is the sum of the scaled widths before
        // it, less one pixel per seam.
        Sprite back2 = new Sprite((tex2.getWidth() * heightRatio) - 1, tex2Pos.y, tex3);
        Sprite back3 = new Sprite(((tex2.getWidth() + tex3.getWidth()) * heightRatio) - 2, tex2Pos.y, tex2);
        Sprite back4 = new Sprite(((tex2.getWidth() * 2 + tex3.getWidth()) * heightRatio) - 3, tex2Pos.y,
                tex3);

        back1.setScale(heightRatio);
        back2.setScale(heightRatio);
        back3.setScale(heightRatio);
        back4.setScale(heightRatio);

        layer2.attachChild(back1);
        layer2.attachChild(back2);
        layer2.attachChild(back3);
        layer2.attachChild(back4);

        this.attachChild(layer1);
        this.attachChild(layer2);
    }

    public void update(long step) {
        float backSpeed = 0.45f;

        // Displacement is step times speed. For example, a step of 16 moves the water 7.2 and the
        // scenery 5.04.
        layer1.setPosition(layer1.getX() - step * backSpeed, layer1.getY());
        layer2.setPosition(layer2.getX() - step * backSpeed * 0.7f, layer2.getY());

        // The wrap distance is one water tile width, the same spacing used between tiles.
        if (layer1.getX() < -tex1.getWidth() * heightRatio * 1.2f)
            layer1.setPosition(0, layer1.getY());

        // The scenery's repeat period is one tex2+tex3 pair, half of the four tiles laid out.
        if (layer2.getX() < -(tex2.getWidth() + tex3.getWidth()) * heightRatio)
            layer2.setPosition(0, layer2.getY());
    }
}
