package com.sytera.texturemanager;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * One texture atlas: an image in assets and the named regions cut from it. The atlas is described
 * by an R.xml data file:
 * {@code <atlas image="gfx/truck.png"><region name="jeep" x="0" y="0" width="200" height="90"/></atlas>}.
 */
public class TextureManager {

	private final HashMap<String, TextureRegion> regions = new HashMap<String, TextureRegion>();

	/** Loads the atlas described by the data file R.xml.<atlas>. */
	public TextureManager(Context context, int atlasXmlId) {
		XmlResourceParser parser = context.getResources().getXml(atlasXmlId);
		try {
			Texture tex = null;
			for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
				if (e != XmlPullParser.START_TAG) {
					continue;
				}
				if (parser.getName().equals("atlas")) {
					tex = loadTexture(context, parser.getAttributeValue(null, "image"));
				} else if (parser.getName().equals("region")) {
					regions.put(parser.getAttributeValue(null, "name"), new TextureRegion(tex,
							intAttribute(parser, "x"), intAttribute(parser, "y"),
							intAttribute(parser, "width"), intAttribute(parser, "height")));
				}
			}
		} catch (XmlPullParserException e) {
			throw new IllegalStateException("Bad texture atlas data", e);
		} catch (IOException e) {
			throw new IllegalStateException("Texture atlas not readable", e);
		} finally {
			parser.close();
		}
	}

	private static int intAttribute(XmlResourceParser parser, String name) {
		return Integer.parseInt(parser.getAttributeValue(null, name));
	}

	/** A texture of the size of the asset image, read from the image's header. */
	private static Texture loadTexture(Context context, String image) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		InputStream in = context.getAssets().open(image);
		try {
			BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
		return new Texture(options.outWidth, options.outHeight);
	}

	public TextureRegion getTextureRegion(String name) {
		TextureRegion region = regions.get(name);
		if (region == null) {
			throw new IllegalArgumentException("No texture region \"" + name + "\" in this atlas");
		}
		return region;
	}
}
