package com.ixlerel.dev373459.app621421;

import static org.junit.Assert.assertThrows;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;

/** The shared photos' provider, from the manifest: what it answers for an asset it does not have. */
@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {

	@Test
	public void aMissingAssetIsNotFound() {
		Uri missing = Uri.parse("content://" + Galleries.PACKAGE + ".provider.FileAssetProvider/"
				+ Galleries.assetPath("Photogallery_1583900914_5af353bd61", "gallery_0", "photo_99.jpg"));
		assertThrows(FileNotFoundException.class,
				() -> RuntimeEnvironment.getApplication().getContentResolver().openInputStream(missing));
	}
}
