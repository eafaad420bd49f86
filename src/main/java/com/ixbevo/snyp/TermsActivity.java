/*
 * Shows a fixed terms-and-rules text inside the shared screen frame supplied by the base activity.
 * onCreate finds the frame's main_content container, inflates the terms layout into it, and sets
 * up the inherited listener. It then fills the terms text view with HTML-formatted text. Server
 * responses passed to handlePostResponse are ignored.
 */
package com.ixbevo.snyp;

import android.os.Bundle;
import android.text.Html;
import android.view.ViewGroup;

public class TermsActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This call must come first: the class never sets a content view itself, so main_content
		// can only be found after the superclass has set one up.
		super.onCreate(savedInstanceState);
		
		ViewGroup vg = (ViewGroup)findViewById(R.id.main_content);
		ViewGroup.inflate(this, R.layout.activity_terms, vg);
		
		this.setParteneriListener();
		
		// The cast assumes the terms view in activity_terms is a MyTextView; any other view type
		// there throws ClassCastException here.
		MyTextView terms = (MyTextView)this.findViewById(R.id.terms);
		// Html.fromHtml turns each b tag into a bold span and each br into a line break, so the
		// doubled br tags leave a blank line between paragraphs.
		terms.setText(Html.fromHtml("<b>Euro26</b> este un card destinat tinerilor <b>pana in 30 de ani</b>, emis de <b>Asociatia Euro26 Romania.</b>" +
				"<br><b>Exista 2 tipuri de carduri:</b>" +
				"<br><br><b>Euro26 Clasic</b>" +
				"<br><br><b>Euro26 Student (daca posesorul cardului este student)</b>" +
		"<br><br><b>Cardul Euro26</b> face parte din reteaua europeana <b>EYCA, European Youth Card Association</b>, oferind posesorilor lui toate avantajele retelei europene, urmand principiul reciprocitatii." +
		"<br><br><b>Cardul Euro26</b> ofera posesorilor accesul la o retea de comercianti acceptati, <b>peste 60.000 in toata Europa</b>, de unde pot achizitiona bunuri si servicii cu un discount dinainte anuntat. <b>Reteaua de comercianti acceptati</b> este disponibila atat pe situl www.cardsite.example, sectiunea Discounts cat si pe situl european <b>www.eyca.org.</b>" +
		"<br><br><b>Cardul Euro26</b> ofera posesorilor accesul la o multitudine de proiecte si evenimente special create pentru ei de catre organizatiile partenere EYCA." +
		"<br><br><b>Cardul Euro26</b> se emite <b>gratuit</b> tuturor tinerilor cu varsta cuprinsa intre <b>14 si 30 de ani</b>,  data la care posesorul cardului implineste varsta de 30 de ani fiind ultima zi in care cardul mai poate fi folosit." +
		"<br><br>Cardul are o valabilitate <b>de 4 ani</b>, el putand fi reinnoit in mod gratuit." +
		"<br><br>In caz de pierdere sau distrugere a cardului acesta poate fi reinnoit anuntand evenimentul prin formularul de contact disponibil pe siteul www.cardsite.example si achitand ulterior o taxa de 20 de lei." +
		"<br><br><b>Cardul Euro26</b> poate fi obtinut completand formularul disponibil pe www.cardsite.example sau in aplicatia Euro26 disponibila gratuit in Google Play sau Apple Store." +
		"<br><br>Dupa completarea formularului sivalidarea adresei de email a posesorului, cardul virtual Euro26 este activat in aplicatia de mobil iar in termen de <b>10 zile lucratoare</b> el va fi primit si fizic la adresa specificata de posesor." +
		"<br><br>O data cu completarea formularului de card si acceptarea prezentului Regulament Asociatia Euro26 Romania cat si partenerii sai pot folosi datele de contact ale posesorului pentru comunicari ce tin de activitatea Cardului Euro26 si a retelei EYCA cat si alte comunicari de marketing." +
		"<br><br>Cardul fizic cat si cel virtual vor contine numele posesorului, data nasterii si data expirarii cardului." +
		"<br><br>Deasemeni el va avea o banda magnetica si un cod de bare folosite la identificarea posesorului si a validitatii cardului." +
		"<br><br>Accesarea unui discount din reteaua de discounturi EYCA se face prezentand comerciantului Cardul Euro26 valid. In cazul in care comerciantul refuza sa acorde discountul, chiar daca el face parte din reteaua de discounturi EYCA acest lucru poate fi anuntat la numarul de telefon 000.555.01.23" +
		"<br><br>Prezentul Regulament poate fi modificat de catre Asociatia Euro26 Romania fara o notificare prealabila a posesorilor de Card Euro26."));
	}

	/**
	 * The body is empty, so any response is dropped; nothing in this class sends a request.
	 */
	@Override
	protected void handlePostResponse(String service, String response) {
	}
}
