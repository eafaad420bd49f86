/*
 * Information page about the card's European network, showing fixed HTML text.
 */
package com.ixbevo.snyp;

import android.os.Bundle;

public class WhoIsEyca extends TextPage {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showPage("<b>Cardul Euro26</b> face parte din reteaua europeana <b>EYCA, European Youth Card Association</b>, oferind posesorilor lui toate avantajele retelei europene, urmand principiul reciprocitatii."
				+ "<br><br><b>Reteaua de comercianti acceptati</b> este disponibila pe situl european <b>www.eyca.org.</b>");
	}
}
