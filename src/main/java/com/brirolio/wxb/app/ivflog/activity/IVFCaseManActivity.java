/*
 * Displays one man's IVF case record as a read-only page, with one TextView for each field of
 * IVFCaseManInfo. onCreate inflates activity_mancase and then calls initView, which looks up every
 * view by id and stores it in a field, so those fields stay null until then. setData copies each
 * getter of an IVFCaseManInfo into its matching view and depends on initView having run first. The
 * only interactive view is the back text, whose click closes the screen through the shared
 * clickListener.
 */
package com.brirolio.wxb.app.ivflog.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.model.IVFCaseManInfo;
import com.brirolio.wxb.ui.BaseActivity;

public class IVFCaseManActivity extends BaseActivity {
	private TextView back;
	private TextView caseId;
	private TextView manName;
	private TextView cardId;
	private TextView weak;
	private TextView plan;
	private TextView phone;
	private TextView recorder;
	private TextView title;
	private TextView nowMedical;
	private TextView tell;
	private TextView incest;
	private TextView erection;
	private TextView ejaculation;
	private TextView otherExamination;
	private TextView maritalStatus;
	private TextView bobNotStrong;
	private TextView retrogradeEjaculation;
	private TextView sexNum;
	private TextView lossLibido;
	private TextView ejaculationDifficulties;
	private TextView CVD;
	private TextView TB;
	private TextView prostatitis;
	private TextView orchitis;
	private TextView genitalTrauma;
	private TextView otherPreviousMedical;
	private TextView hepatitis;
	private TextView sexualYranDisea;
	private TextView seminalVesicle;
	private TextView abnormalDescent;
	private TextView surgery;
	private TextView mumps;
	private TextView urinaryTract;
	private TextView epididymitis;
	private TextView varicocele;
	private TextView smoking;
	private TextView usedToUse;
	private TextView Drug;
	private TextView otherPersonal;
	private TextView alcohol;
	private TextView drugAllergy;
	private TextView birthDefects;
	private TextView sauna;
	private TextView majorMental;
	private TextView health;
	private TextView genetic;
	private TextView infertility;
	private TextView otherFamily;
	/**
	 * Created when the activity object is constructed, before onCreate, and shared by every view
	 * it is attached to; it picks its action from the clicked view's id. initView registers it
	 * only on backTextView, so in practice only the first case runs, and finish ends this activity
	 * so Android returns to whichever screen started it.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.backTextView:
				finish();
				break;

			// Ids without a case are ignored, so attaching this listener to another view has no
			// effect until a matching case is added.
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The superclass call comes first; Android throws if an Activity's onCreate returns
		// without calling through to super, and any setup in BaseActivity must happen before this
		// screen builds its views.
		super.onCreate(savedInstanceState);

		// The layout has to be installed before initView, because findViewById searches only the
		// hierarchy set here; run any earlier and every lookup returns null.
		setContentView(R.layout.activity_mancase);
		initView();
	}

	/**
	 * Each lookup assumes the id exists in activity_mancase and belongs to a TextView. A missing
	 * id yields null, which fails later at setText or setOnClickListener, while a view of another
	 * type fails here with ClassCastException.
	 */
	private void initView() {
		back = (TextView) findViewById(R.id.backTextView);
		caseId = (TextView) findViewById(R.id.tv_caseId);
		manName = (TextView) findViewById(R.id.tv_manName);
		cardId = (TextView) findViewById(R.id.tv_cardId);
		weak = (TextView) findViewById(R.id.tv_weak);
		plan = (TextView) findViewById(R.id.tv_plan);
		phone = (TextView) findViewById(R.id.tv_phone);
		recorder = (TextView) findViewById(R.id.tv_recorder);
		// The title field is bound to the tv_titler id, so renaming that id in the layout requires
		// changing this line as well.
		title = (TextView) findViewById(R.id.tv_titler);
		nowMedical = (TextView) findViewById(R.id.tv_nowMedical);
		tell = (TextView) findViewById(R.id.tv_tell);
		incest = (TextView) findViewById(R.id.tv_incest);
		erection = (TextView) findViewById(R.id.tv_erection);
		ejaculation = (TextView) findViewById(R.id.tv_ejaculation);
		otherExamination = (TextView) findViewById(R.id.tv_otherExamination);
		maritalStatus = (TextView) findViewById(R.id.tv_maritalStatus);
		bobNotStrong = (TextView) findViewById(R.id.tv_bobNotStrong);
		retrogradeEjaculation = (TextView) findViewById(R.id.tv_retrogradeEjaculation);
		sexNum = (TextView) findViewById(R.id.tv_sexNum);
		lossLibido = (TextView) findViewById(R.id.tv_lossLibido);
		ejaculationDifficulties = (TextView) findViewById(R.id.tv_ejaculationDifficulties);
		CVD = (TextView) findViewById(R.id.tv_CVD);
		TB = (TextView) findViewById(R.id.tv_TB);
		prostatitis = (TextView) findViewById(R.id.tv_prostatitis);
		orchitis = (TextView) findViewById(R.id.tv_orchitis);
		genitalTrauma = (TextView) findViewById(R.id.tv_genitalTrauma);
		otherPreviousMedical = (TextView) findViewById(R.id.tv_otherPreviousMedical);
		hepatitis = (TextView) findViewById(R.id.tv_hepatitis);
		sexualYranDisea = (TextView) findViewById(R.id.tv_sexualYranDisea);
		seminalVesicle = (TextView) findViewById(R.id.tv_seminalVesicle);
		abnormalDescent = (TextView) findViewById(R.id.tv_abnormalDescent);
		surgery = (TextView) findViewById(R.id.tv_surgery);
		mumps = (TextView) findViewById(R.id.tv_mumps);
		urinaryTract = (TextView) findViewById(R.id.tv_urinaryTract);
		epididymitis = (TextView) findViewById(R.id.tv_epididymitis);
		varicocele = (TextView) findViewById(R.id.tv_varicocele);
		smoking = (TextView) findViewById(R.id.tv_smoking);
		usedToUse = (TextView) findViewById(R.id.tv_usedToUse);
		Drug = (TextView) findViewById(R.id.tv_Drug);
		otherPersonal = (TextView) findViewById(R.id.tv_otherPersonal);
		alcohol = (TextView) findViewById(R.id.tv_alcohol);
		drugAllergy = (TextView) findViewById(R.id.tv_drugAllergy);
		birthDefects = (TextView) findViewById(R.id.tv_birthDefects);
		sauna = (TextView) findViewById(R.id.tv_sauna);
		majorMental = (TextView) findViewById(R.id.tv_majorMental);
		health = (TextView) findViewById(R.id.tv_health);
		genetic = (TextView) findViewById(R.id.tv_genetic);
		infertility = (TextView) findViewById(R.id.tv_infertility);
		otherFamily = (TextView) findViewById(R.id.tv_otherFamily);

		// Only the back view gets a listener; every other view is display-only.
		back.setOnClickListener(clickListener);
	}

	/**
	 * Fills every bound view except back from manInfo, one getter per view, in the same order as
	 * initView. manInfo must be non-null and initView must already have run. Each call replaces
	 * the text a view held, so calling it again with another record redraws the whole page.
	 */
	private void setData(IVFCaseManInfo manInfo) {
		caseId.setText(manInfo.getCaseId());
		manName.setText(manInfo.getManName());
		cardId.setText(manInfo.getCardId());
		weak.setText(manInfo.getWeak());
		plan.setText(manInfo.getPlan());
		phone.setText(manInfo.getPhone());
		recorder.setText(manInfo.getRecorder());
		title.setText(manInfo.getTitle());
		nowMedical.setText(manInfo.getNowMedical());
		tell.setText(manInfo.getTell());
		incest.setText(manInfo.getIncest());
		erection.setText(manInfo.getErection());
		ejaculation.setText(manInfo.getEjaculation());
		otherExamination.setText(manInfo.getOtherExamination());
		maritalStatus.setText(manInfo.getMaritalStatus());
		bobNotStrong.setText(manInfo.getBobNotStrong());
		retrogradeEjaculation.setText(manInfo.getRetrogradeEjaculation());
		sexNum.setText(manInfo.getSexNum());
		lossLibido.setText(manInfo.getLossLibido());
		ejaculationDifficulties
				.setText(manInfo.getEjaculationDifficulties());
		CVD.setText(manInfo.getCVD());
		TB.setText(manInfo.getTB());
		prostatitis.setText(manInfo.getProstatitis());
		orchitis.setText(manInfo.getOrchitis());
		genitalTrauma.setText(manInfo.getGenitalTrauma());
		otherPreviousMedical
				.setText(manInfo.getOtherPreviousMedical());
		hepatitis.setText(manInfo.getHepatitis());
		sexualYranDisea.setText(manInfo.getSexualYranDisea());
		seminalVesicle.setText(manInfo.getSeminalVesicle());
		abnormalDescent.setText(manInfo.getAbnormalDescent());
		surgery.setText(manInfo.getSurgery());
		mumps.setText(manInfo.getMumps());
		urinaryTract.setText(manInfo.getUrinaryTract());
		epididymitis.setText(manInfo.getEpididymitis());
		varicocele.setText(manInfo.getVaricocele());
		smoking.setText(manInfo.getSmoking());
		usedToUse.setText(manInfo.getUsedToUse());
		Drug.setText(manInfo.getDrug());
		otherPersonal.setText(manInfo.getOtherPersonal());
		alcohol.setText(manInfo.getAlcohol());
		drugAllergy.setText(manInfo.getDrugAllergy());
		birthDefects.setText(manInfo.getBirthDefects());
		sauna.setText(manInfo.getSauna());
		majorMental.setText(manInfo.getMajorMental());
		health.setText(manInfo.getHealth());
		genetic.setText(manInfo.getGenetic());
		infertility.setText(manInfo.getInfertility());
		otherFamily.setText(manInfo.getOtherFamily());
	}

}
