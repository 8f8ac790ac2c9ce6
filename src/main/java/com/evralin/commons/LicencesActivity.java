/*
 * Shows licence text in a full-screen text view. When the URI's licenseType is "eula", it loads a
 * per-language EULA asset with a fallback; otherwise it loads a raw resource chosen by the
 * application, then turns URLs and similar patterns into links.
 */
package com.evralin.commons;

import android.net.Uri;
import android.os.Bundle;
import android.text.util.Linkify;
import android.widget.TextView;

import com.evralin.datastorage.Assets;
import com.evralin.strings.LocalizedStrings;
import com.evralin.strings.StringsLoader;
import com.evralin.utils.StreamUtils;

import java.io.IOException;
import java.io.InputStream;

public class LicencesActivity extends ThemedActivity2 {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutResources.licenses_activity);

        getSupportActionBar().hide();
        
		TextView content = (TextView) findViewById(ViewIds.licensesText);
		// Auto-linking is off on the view, and Linkify.addLinks at the end marks links once over
		// whatever text was set.
		content.setAutoLinkMask(0);
		
		Uri uri = getIntent().getData();
		String licenseType = uri.getQueryParameter("licenseType");
		// The intent must carry a data URI with a licenseType parameter; without one this line
		// throws.
		if (licenseType.equals("eula")) {
			String text = LocalizedStrings.getNotAvailable();
			String currentLanguage = StringsLoader.getInstance().getCurrentLanguage();
			Assets assets = Assets.getInstance();
			
			InputStream stream = null;
			
			// Non-English languages try their own file first, e.g. "de" opens
			// licenses/eula_de.txt; if that fails, the default file is used.
			if (!currentLanguage.equals("en")) {
				try {
					stream = assets.open2("licenses/eula_" + currentLanguage + ".txt");
				} catch (IOException e) {
					// Just continue below
				}
			}
			
			if (stream == null) {
				try {
					stream = assets.open2("licenses/eula.txt");
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			// If neither asset opens, the localized not-available text stays.
			if (stream != null) {
				text = StreamUtils.readString(stream);
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			content.setText(text);
		} else {
			QnApplication application = (QnApplication) getApplication();
			content.setText(StreamUtils.readString(getResources().openRawResource(application.getRootLayoutId())));
		}
		

		Linkify.addLinks(content, Linkify.ALL);
	}
	
	@Override
	public int getTitleResId() {
		return themeResolver.resolveThemeAttr(SettingsKeys.myEnigmaAboutScreenTheme);
	}

}
