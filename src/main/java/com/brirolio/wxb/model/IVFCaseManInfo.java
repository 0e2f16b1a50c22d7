/*
 * Holds one man's case record as a flat set of nullable String fields, each read and written only
 * through its own getter and setter, with toString rendering the whole record as a single line of
 * text. No field is typed, parsed or checked, so any text, the empty string or null passes through
 * a setter and comes back unchanged from the matching getter. No field depends on another, so
 * setters may be called in any order, and an instance is usable right after the implicit
 * no-argument constructor.
 */
package com.brirolio.wxb.model;

/**
 * The class declares no constructor, so only the implicit no-argument one exists and every field
 * starts as null. It overrides neither equals nor hashCode, so two records with identical field
 * values still compare unequal and hash by identity. Instances are mutable and have no
 * synchronization.
 */
public class IVFCaseManInfo {

    /**
     * caseId has the same name and type as the field in IVFCaseWomanInfo, but the two classes
     * share no supertype. A change to this field or its accessors has to be repeated there by
     * hand.
     */
    private String caseId;

    private String manName;

    private String cardId;

    private String weak;

    private String plan;

    private String phone;

    private String recorder;

    private String title;

    private String nowMedical;

    private String tell;

    private String incest;

    private String erection;

    private String ejaculation;

    private String otherExamination;

    private String maritalStatus;

    private String bobNotStrong;

    private String retrogradeEjaculation;

    /**
     * Fields whose names read like counts, such as sexNum, are still Strings. Callers must parse
     * them themselves, and non-numeric text is stored without complaint.
     */
    private String sexNum;

    private String lossLibido;

    private String ejaculationDifficulties;

    /**
     * Capitalised names such as CVD and TB keep their capitals in the getter. java.beans naming
     * leaves a name whose first two letters are upper-case as it is, so the bean property and the
     * field are both called CVD.
     */
    private String CVD;

    private String TB;

    private String prostatitis;

    private String orchitis;

    private String genitalTrauma;

    private String otherPreviousMedical;

    private String hepatitis;

    private String sexualYranDisea;

    private String seminalVesicle;

    private String abnormalDescent;

    private String surgery;

    private String mumps;

    private String urinaryTract;

    private String epididymitis;

    private String varicocele;

    private String smoking;

    private String usedToUse;

    /**
     * Drug is the only field here that starts with a capital followed by a lower-case letter.
     * java.beans naming therefore turns getDrug into the property drug, while reflection on fields
     * sees Drug. Code that matches by field name and code that matches by property name will use
     * different keys for this one value.
     */
    private String Drug;

    private String otherPersonal;

    private String alcohol;

    private String drugAllergy;

    private String birthDefects;

    private String sauna;

    private String majorMental;

    private String health;

    private String genetic;

    private String infertility;

    private String otherFamily;

    /**
     * Returns whatever was last passed to setManName, or null if it was never called.
     */
    public String getManName() {
        return manName;
    }

    /**
     * The parameter is called name rather than manName, which makes no difference to callers. The
     * value is stored as given, with null and empty text both accepted.
     */
    public void setManName(String name) {
        this.manName = name;
    }

    public String getCaseId() {
        return caseId;
    }

    public void setCaseId(String caseId) {
        this.caseId = caseId;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getWeak() {
        return weak;
    }

    public void setWeak(String weak) {
        this.weak = weak;
    }

    public String getPlan() {
        return plan;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRecorder() {
        return recorder;
    }

    public void setRecorder(String recorder) {
        this.recorder = recorder;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNowMedical() {
        return nowMedical;
    }

    public void setNowMedical(String nowMedical) {
        this.nowMedical = nowMedical;
    }

    public String getTell() {
        return tell;
    }

    public void setTell(String tell) {
        this.tell = tell;
    }

    public String getIncest() {
        return incest;
    }

    public void setIncest(String incest) {
        this.incest = incest;
    }

    public String getErection() {
        return erection;
    }

    public void setErection(String erection) {
        this.erection = erection;
    }

    public String getEjaculation() {
        return ejaculation;
    }

    public void setEjaculation(String ejaculation) {
        this.ejaculation = ejaculation;
    }

    public String getOtherExamination() {
        return otherExamination;
    }

    public void setOtherExamination(String otherExamination) {
        this.otherExamination = otherExamination;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public String getBobNotStrong() {
        return bobNotStrong;
    }

    public void setBobNotStrong(String bobNotStrong) {
        this.bobNotStrong = bobNotStrong;
    }

    public String getRetrogradeEjaculation() {
        return retrogradeEjaculation;
    }

    public void setRetrogradeEjaculation(String retrogradeEjaculation) {
        this.retrogradeEjaculation = retrogradeEjaculation;
    }

    public String getSexNum() {
        return sexNum;
    }

    public void setSexNum(String sexNum) {
        this.sexNum = sexNum;
    }

    public String getLossLibido() {
        return lossLibido;
    }

    public void setLossLibido(String lossLibido) {
        this.lossLibido = lossLibido;
    }

    public String getEjaculationDifficulties() {
        return ejaculationDifficulties;
    }

    public void setEjaculationDifficulties(String ejaculationDifficulties) {
        this.ejaculationDifficulties = ejaculationDifficulties;
    }

    public String getCVD() {
        return CVD;
    }

    /**
     * The parameter has the same name as the field, so the this. prefix is what makes the
     * assignment reach the field. Without it the parameter would be assigned to itself and CVD
     * would stay null.
     */
    public void setCVD(String CVD) {
        this.CVD = CVD;
    }

    public String getTB() {
        return TB;
    }

    public void setTB(String TB) {
        this.TB = TB;
    }

    public String getProstatitis() {
        return prostatitis;
    }

    public void setProstatitis(String prostatitis) {
        this.prostatitis = prostatitis;
    }

    public String getOrchitis() {
        return orchitis;
    }

    public void setOrchitis(String orchitis) {
        this.orchitis = orchitis;
    }

    public String getGenitalTrauma() {
        return genitalTrauma;
    }

    public void setGenitalTrauma(String genitalTrauma) {
        this.genitalTrauma = genitalTrauma;
    }

    public String getOtherPreviousMedical() {
        return otherPreviousMedical;
    }

    public void setOtherPreviousMedical(String otherPreviousMedical) {
        this.otherPreviousMedical = otherPreviousMedical;
    }

    public String getHepatitis() {
        return hepatitis;
    }

    public void setHepatitis(String hepatitis) {
        this.hepatitis = hepatitis;
    }

    public String getSexualYranDisea() {
        return sexualYranDisea;
    }

    public void setSexualYranDisea(String sexualYranDisea) {
        this.sexualYranDisea = sexualYranDisea;
    }

    public String getSeminalVesicle() {
        return seminalVesicle;
    }

    public void setSeminalVesicle(String seminalVesicle) {
        this.seminalVesicle = seminalVesicle;
    }

    public String getAbnormalDescent() {
        return abnormalDescent;
    }

    public void setAbnormalDescent(String abnormalDescent) {
        this.abnormalDescent = abnormalDescent;
    }

    public String getSurgery() {
        return surgery;
    }

    public void setSurgery(String surgery) {
        this.surgery = surgery;
    }

    public String getMumps() {
        return mumps;
    }

    public void setMumps(String mumps) {
        this.mumps = mumps;
    }

    public String getUrinaryTract() {
        return urinaryTract;
    }

    public void setUrinaryTract(String urinaryTract) {
        this.urinaryTract = urinaryTract;
    }

    public String getEpididymitis() {
        return epididymitis;
    }

    public void setEpididymitis(String epididymitis) {
        this.epididymitis = epididymitis;
    }

    public String getVaricocele() {
        return varicocele;
    }

    public void setVaricocele(String varicocele) {
        this.varicocele = varicocele;
    }

    public String getSmoking() {
        return smoking;
    }

    public void setSmoking(String smoking) {
        this.smoking = smoking;
    }

    public String getUsedToUse() {
        return usedToUse;
    }

    public void setUsedToUse(String usedToUse) {
        this.usedToUse = usedToUse;
    }

    public String getDrug() {
        return Drug;
    }

    /**
     * The parameter is lower-case drug and the field is Drug, so the unqualified assignment still
     * reaches the field. Renaming the parameter to Drug would quietly turn this into a
     * self-assignment.
     */
    public void setDrug(String drug) {
        Drug = drug;
    }

    public String getOtherPersonal() {
        return otherPersonal;
    }

    public void setOtherPersonal(String otherPersonal) {
        this.otherPersonal = otherPersonal;
    }

    public String getAlcohol() {
        return alcohol;
    }

    public void setAlcohol(String alcohol) {
        this.alcohol = alcohol;
    }

    public String getDrugAllergy() {
        return drugAllergy;
    }

    public void setDrugAllergy(String drugAllergy) {
        this.drugAllergy = drugAllergy;
    }

    public String getBirthDefects() {
        return birthDefects;
    }

    public void setBirthDefects(String birthDefects) {
        this.birthDefects = birthDefects;
    }

    public String getSauna() {
        return sauna;
    }

    public void setSauna(String sauna) {
        this.sauna = sauna;
    }

    public String getMajorMental() {
        return majorMental;
    }

    public void setMajorMental(String majorMental) {
        this.majorMental = majorMental;
    }

    public String getHealth() {
        return health;
    }

    public void setHealth(String health) {
        this.health = health;
    }

    public String getGenetic() {
        return genetic;
    }

    public void setGenetic(String genetic) {
        this.genetic = genetic;
    }

    public String getInfertility() {
        return infertility;
    }

    public void setInfertility(String infertility) {
        this.infertility = infertility;
    }

    public String getOtherFamily() {
        return otherFamily;
    }

    public void setOtherFamily(String otherFamily) {
        this.otherFamily = otherFamily;
    }

    /**
     * The list of fields is written out by hand in declaration order. A newly added field is left
     * out of the output until a matching line is added here.
     */
    @Override
    public String toString() {
        // Each value is concatenated verbatim between single quotes with no escaping, and a null
        // field prints as the text null. For example, a record with only caseId set to "7" renders
        // as IVFCaseManInfo{caseId='7', manName='null', cardId='null', … , otherFamily='null'}. An
        // unset field and one holding the text "null" therefore look the same. The key for Drug
        // prints with its capital, unlike the bean property drug.
        return "IVFCaseManInfo{" +
                "caseId='" + caseId + '\'' +
                ", manName='" + manName + '\'' +
                ", cardId='" + cardId + '\'' +
                ", weak='" + weak + '\'' +
                ", plan='" + plan + '\'' +
                ", phone='" + phone + '\'' +
                ", recorder='" + recorder + '\'' +
                ", title='" + title + '\'' +
                ", nowMedical='" + nowMedical + '\'' +
                ", tell='" + tell + '\'' +
                ", incest='" + incest + '\'' +
                ", erection='" + erection + '\'' +
                ", ejaculation='" + ejaculation + '\'' +
                ", otherExamination='" + otherExamination + '\'' +
                ", maritalStatus='" + maritalStatus + '\'' +
                ", bobNotStrong='" + bobNotStrong + '\'' +
                ", retrogradeEjaculation='" + retrogradeEjaculation + '\'' +
                ", sexNum='" + sexNum + '\'' +
                ", lossLibido='" + lossLibido + '\'' +
                ", ejaculationDifficulties='" + ejaculationDifficulties + '\'' +
                ", CVD='" + CVD + '\'' +
                ", TB='" + TB + '\'' +
                ", prostatitis='" + prostatitis + '\'' +
                ", orchitis='" + orchitis + '\'' +
                ", genitalTrauma='" + genitalTrauma + '\'' +
                ", otherPreviousMedical='" + otherPreviousMedical + '\'' +
                ", hepatitis='" + hepatitis + '\'' +
                ", sexualYranDisea='" + sexualYranDisea + '\'' +
                ", seminalVesicle='" + seminalVesicle + '\'' +
                ", abnormalDescent='" + abnormalDescent + '\'' +
                ", surgery='" + surgery + '\'' +
                ", mumps='" + mumps + '\'' +
                ", urinaryTract='" + urinaryTract + '\'' +
                ", epididymitis='" + epididymitis + '\'' +
                ", varicocele='" + varicocele + '\'' +
                ", smoking='" + smoking + '\'' +
                ", usedToUse='" + usedToUse + '\'' +
                ", Drug='" + Drug + '\'' +
                ", otherPersonal='" + otherPersonal + '\'' +
                ", alcohol='" + alcohol + '\'' +
                ", drugAllergy='" + drugAllergy + '\'' +
                ", birthDefects='" + birthDefects + '\'' +
                ", sauna='" + sauna + '\'' +
                ", majorMental='" + majorMental + '\'' +
                ", health='" + health + '\'' +
                ", genetic='" + genetic + '\'' +
                ", infertility='" + infertility + '\'' +
                ", otherFamily='" + otherFamily + '\'' +
                '}';
    }
}
