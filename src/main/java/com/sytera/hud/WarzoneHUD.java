/*
 * Builds and drives the in-game heads-up display: health and ammo readouts, a crosshair with gun
 * hands, a bobbing truck, grenade, oil and reload buttons, a pool of muzzle-smoke sprites, a
 * pulsing reload alert and a reload bar. Button taps only set boolean flags, which the game loop
 * polls through the getters and clears through the setters. update(step) must run every frame to
 * animate the hands, smoke, truck and alert. Tutorial sprites exist only after setUpTutorial, so
 * it must run before showTutorial or hideTutorials, and release unloads the vertex buffers at
 * teardown.
 */
package com.sytera.hud;

import com.sytera.sound.Sound;
import com.sytera.speedboat.data.Guns;
import com.sytera.speedboat.enemy.Enemy;
import com.sytera.texturemanager.TextureManager;
import com.sytera.ui.PressButton;

import java.util.ArrayList;

import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;
import org.anddev.andengine.opengl.font.Font;

public class WarzoneHUD extends HUD {

	/**
	 * Set to true by the button onClick handlers and reset only by the caller through the matching
	 * setter.
	 */
	private boolean throwingGrenade = false;
	private boolean firing = false;
	private boolean usingOil = false;
	private boolean pressedReload = false;

	/**
	 * Time in milliseconds of the last smoke placement, used to allow at most one new smoke every
	 * 100 ms.
	 */
	private long lastSmoke = 0;
	private Sprite crossHair, healthImg, ammoImg;
	private Sprite tutorialGrenade, tutorialReload, tutorialShoot;
	private GunHands hands;
	private Sprite truck;
	private GrenadeAnimation grenade;
	private PressButton grenadeBtn, reloadBtn, oilBtn;
	private ShotSmoke[] shotSmoke;

	private ChangeableText ammoTxt, healthTxt, grenadesTxt, oilTxt;
	private float bounceTime = 0;

	private Sprite reloadSprite;
	private boolean showingReload;
	/**
	 * Alpha change applied per frame to the reload alert; its sign flips so the alert pulses
	 * between about 0.3 and 1.
	 */
	private float reloadDir = -0.03f;
	/**
	 * Last values written to the texts; they start at -1 so the first updateStats call writes
	 * every text unless that value is itself -1.
	 */
	private int DcurAmmo = -1;
	private int Dhealth = -1;
	private int Dgrenades = -1;
	private int Doil = -1;

	private ReloadBar reloadBar;

	private int screenHeight;

	public WarzoneHUD(final TextureManager textureManager, final TextureManager grenades,
			final TextureManager gunTexture, int width, int height, final ArrayList<Enemy> enemies, Font font,
			float ratio, Guns.Types currentGun, Sound sound) {

		screenHeight = height;

		crossHair = new Sprite(0, 0, textureManager.getTextureRegion("crosshair"));

		healthImg = new Sprite(0, 0, textureManager.getTextureRegion("health"));
		ammoImg = new Sprite(0, 0, textureManager.getTextureRegion("ammo"));

		healthImg.setScale(ratio);
		ammoImg.setScale(ratio);

		healthImg.setPosition(5, 5);
		// The ammo icon ends at the horizontal centre, e.g. width 800 and icon width 64 give x =
		// 336.
		ammoImg.setPosition((width / 2 - ammoImg.getWidth()), 5);

		this.attachChild(healthImg);
		this.attachChild(ammoImg);

		hands = new GunHands(gunTexture, currentGun, ratio);
		truck = new Sprite(0, 0, textureManager.getTextureRegion("truck"));

		truck.setWidth(width);
		// Only the top half of the truck shows above the bottom edge.
		truck.setPosition(0, height - truck.getHeight() * 0.5f);

		this.attachChild(truck);
		this.attachChild(hands);

		createBtns(textureManager, width, height, ratio);

		grenade = new GrenadeAnimation(grenades, width, height, enemies, ratio, sound);
		this.attachChild(grenade);

		shotSmoke = new ShotSmoke[5];
		for (int i = 0; i < shotSmoke.length; i++) {
			shotSmoke[i] = new ShotSmoke(textureManager);
			this.attachChild(shotSmoke[i]);
		}

		// The placeholder's length sets how many characters this ChangeableText can later show.
		ammoTxt = new ChangeableText(ammoImg.getX() + (ammoImg.getWidth() + 15) * ratio, 10, font, "TEST----------");
		ammoTxt.setScale(ratio);
		this.attachChild(ammoTxt);

		healthTxt = new ChangeableText(healthImg.getX() + (healthImg.getWidth() + 10) * ratio, 10, font, "TEST----------");
		healthTxt.setScale(ratio);
		this.attachChild(healthTxt);

		// "99" reserves room for two-digit counts.
		grenadesTxt = new ChangeableText(0, 0, font, "99");
		oilTxt = new ChangeableText(0, 0, font, "99");

		this.attachChild(oilTxt);
		this.attachChild(grenadesTxt);

		// Attached after the other elements so it draws on top of them.
		this.attachChild(crossHair);

		reloadSprite = new Sprite(0, 0, textureManager.getTextureRegion("reload alert"));
		this.attachChild(reloadSprite);
		reloadSprite.setVisible(false);
		reloadSprite.setPosition(width / 2 - reloadSprite.getWidth() / 2, height / 3 - reloadSprite.getHeight() / 2);

		reloadBar = new ReloadBar(textureManager, ratio);
		// Positioned but not attached; startReloading attaches it.
		reloadBar.setPosition(width / 2, height / 3);

	}

	public void setUpTutorial(TextureManager textureManager, int width, int height) {
		// Scale relative to a 480 px tall screen, capped at 1 so tutorial images never grow, e.g.
		// height 320 gives 0.667.
		float ratio = height / 480f;
		if (ratio > 1) {
			ratio = 1;
		}
		tutorialGrenade = new Sprite(0, 0, textureManager.getTextureRegion("tutorial grenade"));
		tutorialReload = new Sprite(0, 0, textureManager.getTextureRegion("tutorial reload"));
		tutorialShoot = new Sprite(0, 0, textureManager.getTextureRegion("tutorial shoot"));

		tutorialGrenade.setScaleCenter(0, 0);
		tutorialReload.setScaleCenter(0, 0);
		tutorialShoot.setScaleCenter(0, 0);

		tutorialGrenade.setScale(ratio);
		tutorialReload.setScale(ratio);
		tutorialShoot.setScale(ratio);

		// Centring uses the scaled size because the scale centre is the top-left corner.
		tutorialGrenade.setPosition(width / 2 - (tutorialGrenade.getWidth() * ratio / 2), height / 2
				- (tutorialGrenade.getHeight() * ratio / 2));
		tutorialReload.setPosition(width / 2 - (tutorialReload.getWidth() * ratio / 2), height / 2
				- (tutorialReload.getHeight() * ratio / 2));
		tutorialShoot.setPosition(width / 2 - (tutorialShoot.getWidth() * ratio / 2), height / 2
				- (tutorialShoot.getHeight() * ratio / 2));

		// Buttons are parked off-screen during the tutorial; showTutorial brings back only the
		// reload or grenade button.
		grenadeBtn.setPosition(-1000, -100);
		reloadBtn.setPosition(-1000, -100);
		oilBtn.setPosition(-1000, -100);

	}

	public void showTutorial(Tutorial tut, int width, int height) {
		if (tut == Tutorial.SHOOT) {
			attachChild(tutorialShoot);
		} else if (tut == Tutorial.RELOAD) {
			attachChild(tutorialReload);
			// Same bottom-right spot that createBtns uses.
			reloadBtn.setPosition(width - (reloadBtn.getWidth() * reloadBtn.getScaleX() + 5), height
					- (reloadBtn.getHeight() * reloadBtn.getScaleY() + 5));

		} else if (tut == Tutorial.GRENADE) {
			attachChild(tutorialGrenade);
			grenadeBtn.setPosition(width - (grenadeBtn.getScaleX() * grenadeBtn.getWidth() + 5), 5);
		}
	}

	public void hideTutorials() {
		tutorialGrenade.detachSelf();
		tutorialReload.detachSelf();
		tutorialShoot.detachSelf();
	}

	private void createBtns(TextureManager textureManager, int width, int height, float ratio) {
		grenadeBtn = new PressButton(0, 0, textureManager.getTextureRegion("grenade")) {
			@Override
			public void onClick() {
				WarzoneHUD.this.throwingGrenade = true;
			}
		};

		oilBtn = new PressButton(0, 0, textureManager.getTextureRegion("oil")) {
			@Override
			public void onClick() {
				WarzoneHUD.this.usingOil = true;
			}
		};

		// invisible rectangle that serves as the reload button's touch area
		final Rectangle rect = new Rectangle(0, 0, 205, 225);
		// Alpha 0 keeps the touch rectangle invisible.
		rect.setColor(1, 0, 0, 0);

		reloadBtn = new PressButton(0, 0, textureManager.getTextureRegion("reload")) {
			@Override
			public void onClick() {
				WarzoneHUD.this.pressedReload = true;
			}

			// Hit-testing uses the invisible rectangle instead of the button's own bounds.
			@Override
			public boolean contains(float pX, float pY) {
				return rect.contains(pX, pY);
			}
		};

		// Offsetting by minus the button size places the 205x225 touch box up and to the left of
		// the button's origin, making the tap target larger than the image.
		rect.setPosition(-reloadBtn.getWidth(), -reloadBtn.getHeight());
		reloadBtn.attachChild(rect);

		// With a top-left scale centre, the position stays the visible top-left and the visible
		// size is width times scale.
		oilBtn.setScaleCenter(0, 0);
		grenadeBtn.setScaleCenter(0, 0);
		reloadBtn.setScaleCenter(0, 0);

		oilBtn.setScale(ratio);
		grenadeBtn.setScale(ratio);
		reloadBtn.setScale(ratio);

		this.attachChild(oilBtn);
		this.attachChild(grenadeBtn);
		this.attachChild(reloadBtn);
		// Registration lets the HUD pass touches to these buttons.
		this.registerTouchArea(oilBtn);
		this.registerTouchArea(grenadeBtn);
		this.registerTouchArea(reloadBtn);

		// Buttons are right-aligned with a 5 px margin; oil sits one scaled button height plus 10
		// px down, below grenade.
		grenadeBtn.setPosition(width - (grenadeBtn.getScaleX() * grenadeBtn.getWidth() + 5), 5);
		oilBtn.setPosition(width - (oilBtn.getScaleX() * oilBtn.getWidth() + 5), 10 + oilBtn.getHeight()
				* oilBtn.getScaleY());
		reloadBtn.setPosition(width - (reloadBtn.getWidth() * reloadBtn.getScaleX() + 5), height
				- (reloadBtn.getHeight() * reloadBtn.getScaleY() + 5));

		// Touches are passed on instead of consumed, so the same touch can still reach other
		// handlers.
		grenadeBtn.setSwallowsTouches(false);
		oilBtn.setSwallowsTouches(false);
		reloadBtn.setSwallowsTouches(false);

	}

	/**
	 * Texts are rebuilt only when a value changes; a change in maxAmmo alone does not refresh the
	 * ammo text.
	 */
	public void updateStats(int curAmmo, int maxAmmo, int health, int grenades, int oil) {
		if (DcurAmmo != curAmmo) {
			DcurAmmo = curAmmo;
			ammoTxt.setText(curAmmo + "/" + maxAmmo);
		}

		if (Dhealth != health) {
			Dhealth = health;
			healthTxt.setText("" + health);
		}

		if (Doil != oil) {
			Doil = oil;
			oilTxt.setText("" + oil);
		}

		if (Dgrenades != grenades) {
			Dgrenades = grenades;
			grenadesTxt.setText("" + grenades);
		}

		// Each counter is centred at two thirds across and down its button, recomputed on every
		// call because the text width changes, e.g. button x 700, scaled width 90, text width 20
		// gives 700 + 60 - 10 = 750.
		oilTxt.setPosition(oilBtn.getX() + (oilBtn.getWidth() * oilBtn.getScaleX() / 3) * 2 - oilTxt.getWidth() / 2,
				oilBtn.getY() + (oilBtn.getHeight() * oilBtn.getScaleY() / 3) * 2 - oilTxt.getHeight() / 2);

		grenadesTxt.setPosition(
				grenadeBtn.getX() + (grenadeBtn.getWidth() * grenadeBtn.getScaleX() / 3) * 2 - grenadesTxt.getWidth()
						/ 2, grenadeBtn.getY() + (grenadeBtn.getHeight() * grenadeBtn.getScaleY() / 3) * 2
						- grenadesTxt.getHeight() / 2);

	}

	public boolean getFiring() {
		return firing;
	}

	public void setFiring(boolean b) {
		firing = b;
	}

	public void setCrossHairPosition(float xPos, float yPos) {
		crossHair.setPosition(xPos - crossHair.getWidth() / 2, yPos - crossHair.getHeight() / 2);

		// The gun hands follow the aim point, 100 px right of and below it.
		hands.setPosition(xPos + 100, yPos + 100);
	}

	public boolean updateGrenade(long step) {
		return grenade.update(step);
	}

	public void update(long step) {
		hands.update(step);

		for (int i = 0; i < shotSmoke.length; i++) {
			if (!shotSmoke[i].getFinished()) {
				shotSmoke[i].update(step);
			}
		}
		// bounceTime grows by 1 per 20 ms: a step of 16 adds 0.8.
		bounceTime += step / 20f;

		// The offset sin*2 + cos*3 stays within about 3.6 px, and one full cycle takes 6π ≈ 18.85
		// bounceTime units, roughly 377 ms.
		truck.setPosition(
				truck.getX(),
				(float) (screenHeight - (truck.getHeight() * 0.5f) + ((((Math.sin(bounceTime / 3.0)) * 2) + (Math
						.cos(bounceTime / 3.0) * 3)))));

		if (showingReload) {
			reloadSprite.setVisible(true);
			// At 0.03 per frame, fading from 1 to below 0.3 takes about 24 frames before the
			// direction flips.
			reloadSprite.setAlpha(reloadSprite.getAlpha() + reloadDir);
			if (reloadDir < 0) {
				if (reloadSprite.getAlpha() < 0.3) {
					reloadDir *= -1;
				}
			} else if (reloadDir > 0) {
				if (reloadSprite.getAlpha() >= 1) {
					reloadDir *= -1;
				}
			}
		} else {
			reloadSprite.setVisible(false);
		}
	}

	public void addShotSmoke(boolean shooting, float shotX, float shotY) {

		// A smoke is placed only when more than 100 ms have passed, shooting is true and firing is
		// set; the loop takes the first finished sprite and ends by setting i to the length, and
		// if none is finished nothing is placed and lastSmoke stays unchanged.
		if (lastSmoke + 100 < System.currentTimeMillis() && shooting) {
			if (firing) {
				for (int i = 0; i < shotSmoke.length; i++) {
					if (shotSmoke[i].getFinished()) {
						shotSmoke[i].setNewPosition(shotX, shotY);
						lastSmoke = System.currentTimeMillis();
						i = shotSmoke.length;
					}
				}
			}
		}

		// The hands' shot is reset on every call, whether or not smoke was placed.
		hands.resetShot();

	}

	public boolean getThrownGrenade() {
		return throwingGrenade;
	}

	public boolean getOilPressed() {
		return usingOil;
	}

	public void setGrenadeThrown(boolean b) {
		throwingGrenade = b;
	}

	public void startGrenadeThrow() {
		grenade.resetProgress();
	}

	public void setOilPressed(boolean b) {
		this.usingOil = b;
	}

	public boolean getReloadPressed() {
		return pressedReload;
	}

	public void setReloadPressed(boolean b) {
		pressedReload = b;
	}

	public void showReload() {
		showingReload = true;
	}

	public void hideReload() {
		showingReload = false;
	}

	public void release() {
		// Each sprite's and text's vertex buffer is unloaded from the active buffer manager, and
		// the grenade, hands and reload bar release their own.
		BufferObjectManager.getActiveInstance().unloadBufferObject(crossHair.getVertexBuffer());
		grenade.release();
		BufferObjectManager.getActiveInstance().unloadBufferObject(grenadeBtn.getVertexBuffer());
		BufferObjectManager.getActiveInstance().unloadBufferObject(grenadesTxt.getVertexBuffer());

		hands.release();

		BufferObjectManager.getActiveInstance().unloadBufferObject(oilBtn.getVertexBuffer());
		BufferObjectManager.getActiveInstance().unloadBufferObject(oilTxt.getVertexBuffer());
		BufferObjectManager.getActiveInstance().unloadBufferObject(reloadBtn.getVertexBuffer());
		BufferObjectManager.getActiveInstance().unloadBufferObject(reloadSprite.getVertexBuffer());

		for (int i = 0; i < shotSmoke.length; i++) {
			BufferObjectManager.getActiveInstance().unloadBufferObject(shotSmoke[i].getVertexBuffer());
		}

		BufferObjectManager.getActiveInstance().unloadBufferObject(ammoTxt.getVertexBuffer());
		BufferObjectManager.getActiveInstance().unloadBufferObject(healthTxt.getVertexBuffer());

		BufferObjectManager.getActiveInstance().unloadBufferObject(truck.getVertexBuffer());

		BufferObjectManager.getActiveInstance().unloadBufferObject(healthImg.getVertexBuffer());
		BufferObjectManager.getActiveInstance().unloadBufferObject(ammoImg.getVertexBuffer());

		// Tutorial sprites exist only after setUpTutorial, hence the null checks.
		if (tutorialGrenade != null) {
			BufferObjectManager.getActiveInstance().unloadBufferObject(tutorialGrenade.getVertexBuffer());

		}
		if (tutorialReload != null) {
			BufferObjectManager.getActiveInstance().unloadBufferObject(tutorialReload.getVertexBuffer());

		}
		if (tutorialShoot != null) {
			BufferObjectManager.getActiveInstance().unloadBufferObject(tutorialShoot.getVertexBuffer());

		}

		reloadBar.release();
	}

	public enum Tutorial {
		SHOOT, RELOAD, GRENADE;
	}

	public void updateReloading(float progress) {
		// The progress value is handed straight to the reload bar.
		reloadBar.setValue(progress);
	}

	public void startReloading() {
		// The bar is attached and reset to 0 at the start of each reload; endReloading detaches it
		// again.
		this.attachChild(reloadBar);
		reloadBar.setValue(0);
	}

	public void endReloading() {
		this.detachChild(reloadBar);
	}
}
