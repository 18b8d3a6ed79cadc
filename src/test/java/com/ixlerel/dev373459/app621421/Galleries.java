package com.ixlerel.dev373459.app621421;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

/**
 * The seven galleries, for parameterized tests: each gallery's index class, viewer class, asset
 * folder and arrays.
 */
final class Galleries {

	static final String PACKAGE = "com.ixlerel.dev373459.app621421";

	private static final String[][] GALLERIES = {
			{"Photogallery_1583900914_5af353bd61", "gallery_0"},
			{"Photogallery_1583952671_67ed4e00cb", "gallery_1"},
			{"Photogallery_1583649457_10e8d7fb67", "gallery_2"},
			{"Photogallery_1583969343_13720e7045", "gallery_3"},
			{"Photogallery_1583955169_27955101ac", "gallery_4"},
			{"Photogallery_1583978992_a36de76e84", "gallery_5"},
			{"Photogallery_1608888207_9b61ac9889", "gallery_6"},
	};

	private Galleries() {
	}

	/** Parameters {name, gallery folder}, one row a gallery. */
	static List<Object[]> all() {
		return Arrays.<Object[]>asList(GALLERIES);
	}

	static Class<?> indexClass(String name) throws ClassNotFoundException {
		return Class.forName(PACKAGE + "." + name);
	}

	static Class<?> viewerClass(String name) throws ClassNotFoundException {
		return Class.forName(PACKAGE + "." + name + "_Content");
	}

	/** The asset path of a file of the gallery, e.g. "Photogallery_.../gallery_0/photo_1.jpg". */
	static String assetPath(String name, String folder, String file) {
		return name + "/" + folder + "/" + file;
	}

	/** One of the gallery's arrays: "photo_files", "photo_index_files", "photo_titles", "photo_captions". */
	static String[] array(Context context, String name, String kind) {
		int id = context.getResources().getIdentifier(name + "_" + kind, "array", PACKAGE);
		return context.getResources().getStringArray(id);
	}
}
