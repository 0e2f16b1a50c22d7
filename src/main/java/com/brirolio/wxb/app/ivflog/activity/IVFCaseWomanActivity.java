/*
 * Displays one woman's IVF case record as a read-only page, with one TextView for each field of
 * IVFCaseWomanInfo, including menstrual, pregnancy and delivery history. onCreate inflates
 * activity_womancase and then calls initView, which binds every view by id into a field. setData
 * can fill the page only after that step. It copies each getter of an IVFCaseWomanInfo into the
 * view of the same name. The back text is the only view with a click handler, and clicking it
 * closes the screen.
 */
package com.brirolio.wxb.app.ivflog.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.model.IVFCaseWomanInfo;
import com.brirolio.wxb.ui.BaseActivity;

public class IVFCaseWomanActivity extends BaseActivity {
	private TextView backTextView;
	private TextView caseId;
	/**
	 * Bound to the tv_manName id. R ids are shared across layouts, so the same id names as the
	 * man's screen are safe here; each lookup searches only activity_womancase.
	 */
	private TextView manName;
	private TextView cardId;
	private TextView weak;
	private TextView plan;
	private TextView phone;
	private TextView recorder;
	private TextView title;
	private TextView nowMedical;
	private TextView tell;
	private TextView menarche;
	private TextView amount;
	private TextView menstruation;
	private TextView dysmenorrhea;
	private TextView LMP;
	private TextView incest;
	private TextView G;
	private TextView abortion;
	private TextView endPregnancy;
	private TextView fullProduction;
	private TextView existChildren;
	private TextView maritalStatus;
	private TextView P;
	private TextView spontaneousAbortion;
	private TextView pretermBirth;
	/**
	 * A separate view from fullProduction, with its own id and getter; keep the two apart when
	 * editing initView or setData.
	 */
	private TextView fullProductiont;
	private TextView deliveryWay;
	private TextView infertilityYear;
	private TextView ectopicPregnancy;
	private TextView maleEjaculation;
	private TextView adoptChildren;
	private TextView otherExamination;
	private TextView hepatitis;
	private TextView CVD;
	private TextView appendicitis;
	private TextView otherPrevious;
	private TextView TB;
	private TextView urinaryTract;
	private TextView pelvicInflammatory;
	private TextView kidneyDisease;
	private TextView sexuallyTransmitted;
	private TextView surgery;
	private TextView smoking;
	private TextView usedToUse;
	private TextView birthDefects;
	private TextView alcoholAbuse;
	private TextView drugAllergy;
	private TextView health;
	private TextView drugUse;
	private TextView majorMental;
	private TextView otherPersonal;
	private TextView genetic;
	private TextView infertility;
	private TextView otherFamily;
	/**
	 * Built when the activity object is constructed and shared by any view it is attached to. It
	 * switches on the clicked view's id, and because only backTextView registers it, finish is the
	 * only action taken: this activity closes and the previous screen in the task comes back.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.backTextView:
				finish();
				break;

			// Clicks from views without a case are ignored, so wiring the listener to a new view
			// needs a new case here.
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs BaseActivity's setup first; Android also requires every onCreate override to call
		// through to super or it throws.
		super.onCreate(savedInstanceState);
		// Must precede initView, because findViewById looks only inside the layout installed here;
		// before this call every lookup returns null.
		setContentView(R.layout.activity_womancase);
		initView();
	}

	/**
	 * Every id must exist in activity_womancase as a TextView. A missing id leaves a null field
	 * that fails later at setText or setOnClickListener, and a view of another type fails here
	 * with ClassCastException.
	 */
	private void initView() {
		backTextView = (TextView) findViewById(R.id.backTextView);
		caseId = (TextView) findViewById(R.id.tv_caseId);
		manName = (TextView) findViewById(R.id.tv_manName);
		cardId = (TextView) findViewById(R.id.tv_cardId);
		weak = (TextView) findViewById(R.id.tv_weak);
		plan = (TextView) findViewById(R.id.tv_plan);
		phone = (TextView) findViewById(R.id.tv_phone);
		recorder = (TextView) findViewById(R.id.tv_recorder);
		// The title field is read from the tv_titler id, the same id name the man's screen uses;
		// renaming it in the layout means changing this line too.
		title = (TextView) findViewById(R.id.tv_titler);
		nowMedical = (TextView) findViewById(R.id.tv_nowMedical);
		tell = (TextView) findViewById(R.id.tv_tell);
		menarche = (TextView) findViewById(R.id.tv_menarche);
		amount = (TextView) findViewById(R.id.tv_amount);
		menstruation = (TextView) findViewById(R.id.tv_menstruation);
		dysmenorrhea = (TextView) findViewById(R.id.tv_dysmenorrhea);
		LMP = (TextView) findViewById(R.id.tv_LMP);
		incest = (TextView) findViewById(R.id.tv_incest);
		G = (TextView) findViewById(R.id.tv_G);
		abortion = (TextView) findViewById(R.id.tv_abortion);
		endPregnancy = (TextView) findViewById(R.id.tv_endPregnancy);
		fullProduction = (TextView) findViewById(R.id.tv_fullProduction);
		existChildren = (TextView) findViewById(R.id.tv_existChildren);
		maritalStatus = (TextView) findViewById(R.id.tv_maritalStatus);
		P = (TextView) findViewById(R.id.tv_P);
		spontaneousAbortion = (TextView) findViewById(R.id.tv_spontaneousAbortion);
		pretermBirth = (TextView) findViewById(R.id.tv_pretermBirth);
		fullProductiont = (TextView) findViewById(R.id.tv_fullProductiont);
		deliveryWay = (TextView) findViewById(R.id.tv_deliveryWay);
		infertilityYear = (TextView) findViewById(R.id.tv_infertilityYear);
		ectopicPregnancy = (TextView) findViewById(R.id.tv_ectopicPregnancy);
		maleEjaculation = (TextView) findViewById(R.id.tv_maleEjaculation);
		adoptChildren = (TextView) findViewById(R.id.tv_adoptChildren);
		otherExamination = (TextView) findViewById(R.id.tv_otherExamination);
		hepatitis = (TextView) findViewById(R.id.tv_hepatitis);
		CVD = (TextView) findViewById(R.id.tv_CVD);
		appendicitis = (TextView) findViewById(R.id.tv_appendicitis);
		otherPrevious = (TextView) findViewById(R.id.tv_otherPrevious);
		TB = (TextView) findViewById(R.id.tv_TB);
		urinaryTract = (TextView) findViewById(R.id.tv_urinaryTract);
		pelvicInflammatory = (TextView) findViewById(R.id.tv_pelvicInflammatory);
		kidneyDisease = (TextView) findViewById(R.id.tv_kidneyDisease);
		sexuallyTransmitted = (TextView) findViewById(R.id.tv_sexuallyTransmitted);
		surgery = (TextView) findViewById(R.id.tv_surgery);
		smoking = (TextView) findViewById(R.id.tv_smoking);
		usedToUse = (TextView) findViewById(R.id.tv_usedToUse);
		birthDefects = (TextView) findViewById(R.id.tv_birthDefects);
		alcoholAbuse = (TextView) findViewById(R.id.tv_alcoholAbuse);
		drugAllergy = (TextView) findViewById(R.id.tv_drugAllergy);
		health = (TextView) findViewById(R.id.tv_health);
		drugUse = (TextView) findViewById(R.id.tv_drugUse);
		majorMental = (TextView) findViewById(R.id.tv_majorMental);
		otherPersonal = (TextView) findViewById(R.id.tv_otherPersonal);
		genetic = (TextView) findViewById(R.id.tv_genetic);
		infertility = (TextView) findViewById(R.id.tv_infertility);
		otherFamily = (TextView) findViewById(R.id.tv_otherFamily);

		// The back view is the only one made clickable; the rest only show text.
		backTextView.setOnClickListener(clickListener);
	}

	/**
	 * Writes every bound view except the back text from womanInfo, one getter per view, in the
	 * same order as initView. womanInfo must be non-null and initView must already have run. Each
	 * setText replaces the previous text, so a second call with another record repaints the whole
	 * page.
	 */
	private void setData(IVFCaseWomanInfo womanInfo) {
		caseId.setText(womanInfo.getCaseId());
		manName.setText(womanInfo.getManName());
		cardId.setText(womanInfo.getCardId());
		weak.setText(womanInfo.getWeak());
		plan.setText(womanInfo.getPlan());
		phone.setText(womanInfo.getPhone());
		recorder.setText(womanInfo.getRecorder());
		title.setText(womanInfo.getTitle());
		nowMedical.setText(womanInfo.getNowMedical());
		tell.setText(womanInfo.getTell());
		menarche.setText(womanInfo.getMenarche());
		amount.setText(womanInfo.getAmount());
		menstruation.setText(womanInfo.getMenstruation());
		dysmenorrhea.setText(womanInfo.getDysmenorrhea());
		LMP.setText(womanInfo.getLMP());
		incest.setText(womanInfo.getIncest());
		G.setText(womanInfo.getG());
		abortion.setText(womanInfo.getAbortion());
		endPregnancy.setText(womanInfo.getEndPregnancy());
		fullProduction.setText(womanInfo.getFullProduction());
		existChildren.setText(womanInfo.getExistChildren());
		maritalStatus.setText(womanInfo.getMaritalStatus());
		P.setText(womanInfo.getP());
		spontaneousAbortion.setText(womanInfo.getSpontaneousAbortion());
		pretermBirth.setText(womanInfo.getPretermBirth());
		fullProductiont.setText(womanInfo.getFullProductiont());
		deliveryWay.setText(womanInfo.getDeliveryWay());
		infertilityYear.setText(womanInfo.getInfertilityYear());
		ectopicPregnancy.setText(womanInfo.getEctopicPregnancy());
		maleEjaculation.setText(womanInfo.getMaleEjaculation());
		adoptChildren.setText(womanInfo.getAdoptChildren());
		otherExamination.setText(womanInfo.getOtherExamination());
		hepatitis.setText(womanInfo.getHepatitis());
		CVD.setText(womanInfo.getCVD());
		appendicitis.setText(womanInfo.getAppendicitis());
		otherPrevious.setText(womanInfo.getOtherPrevious());
		TB.setText(womanInfo.getTB());
		urinaryTract.setText(womanInfo.getUrinaryTract());
		pelvicInflammatory.setText(womanInfo.getPelvicInflammatory());
		kidneyDisease.setText(womanInfo.getKidneyDisease());
		sexuallyTransmitted.setText(womanInfo.getSexuallyTransmitted());
		surgery.setText(womanInfo.getSurgery());
		smoking.setText(womanInfo.getSmoking());
		usedToUse.setText(womanInfo.getUsedToUse());
		birthDefects.setText(womanInfo.getBirthDefects());
		alcoholAbuse.setText(womanInfo.getAlcoholAbuse());
		drugAllergy.setText(womanInfo.getDrugAllergy());
		health.setText(womanInfo.getHealth());
		drugUse.setText(womanInfo.getDrugUse());
		majorMental.setText(womanInfo.getMajorMental());
		otherPersonal.setText(womanInfo.getOtherPersonal());
		genetic.setText(womanInfo.getGenetic());
		infertility.setText(womanInfo.getInfertility());
		otherFamily.setText(womanInfo.getOtherFamily());
	}

}
