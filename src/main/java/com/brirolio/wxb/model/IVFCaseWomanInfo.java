/*
 * Holds one woman's case record as a flat set of nullable String fields, each exposed through its
 * own getter and setter, with a hand-written toString that prints every field. The first ten
 * fields, from caseId through tell and including manName, have the same names as the first ten
 * fields of IVFCaseManInfo. The remaining fields differ in name and number from that class.
 * Nothing is parsed, validated or derived: a setter stores exactly what it is given, null
 * included, and the getter returns it unchanged.
 */
package com.brirolio.wxb.model;

/**
 * The only constructor is the implicit no-argument one, so every field starts as null. Neither
 * equals nor hashCode is overridden, so equality is by identity. No supertype links this class to
 * IVFCaseManInfo, so its matching fields are separate declarations that must be kept in step by
 * hand.
 */
public class IVFCaseWomanInfo {

    private String caseId;

    /**
     * This class also names the field manName, with getManName and setManName as its accessors and
     * manName as its toString key. Renaming the field or its accessors changes all three, and any
     * caller or name-based mapping that relies on them must follow.
     */
    private String manName;

    private String cardId;

    private String weak;

    private String plan;

    private String phone;

    private String recorder;

    private String title;

    private String nowMedical;

    private String tell;

    private String menarche;

    private String amount;

    private String menstruation;

    private String dysmenorrhea;

    /**
     * LMP is all capitals, so java.beans naming keeps getLMP and setLMP as the property LMP,
     * matching the field name.
     */
    private String LMP;

    private String incest;

    /**
     * G is a single capital letter. java.beans lower-cases a one-letter name, so getG and setG
     * form the property g while the field itself is G. Field-based and property-based mapping
     * therefore disagree on the key. The same holds for P below.
     */
    private String G;

    private String abortion;

    private String endPregnancy;

    /**
     * fullProduction and fullProductiont are two distinct fields with their own accessors and
     * their own toString entries. Setting one never changes the other, so callers must pick the
     * one they mean.
     */
    private String fullProduction;

    private String existChildren;

    private String maritalStatus;

    private String P;

    private String spontaneousAbortion;

    private String pretermBirth;

    private String fullProductiont;

    private String deliveryWay;

    /**
     * infertilityYear is a String, so text such as "3" is neither checked nor converted. A caller
     * that needs a number must parse it and handle non-numeric or empty text; Integer.parseInt,
     * for instance, throws NumberFormatException for either.
     */
    private String infertilityYear;

    private String ectopicPregnancy;

    private String maleEjaculation;

    private String adoptChildren;

    private String otherExamination;

    private String hepatitis;

    private String CVD;

    private String appendicitis;

    private String otherPrevious;

    private String TB;

    private String urinaryTract;

    private String pelvicInflammatory;

    private String kidneyDisease;

    private String sexuallyTransmitted;

    private String surgery;

    private String smoking;

    private String usedToUse;

    private String birthDefects;

    /**
     * Several entries here are named differently from the corresponding-looking ones in
     * IVFCaseManInfo: alcoholAbuse versus alcohol, drugUse versus Drug, otherPrevious versus
     * otherPreviousMedical, sexuallyTransmitted versus sexualYranDisea. Code that copies or
     * compares the two records by name has to map these pairs explicitly.
     */
    private String alcoholAbuse;

    private String drugAllergy;

    private String health;

    private String drugUse;

    private String majorMental;

    private String otherPersonal;

    private String genetic;

    private String infertility;

    private String otherFamily;

    public String getCaseId() {
        return caseId;
    }

    public void setCaseId(String caseId) {
        this.caseId = caseId;
    }

    /**
     * Returns the value last given to setManName, or null if it was never called.
     */
    public String getManName() {
        return manName;
    }

    public void setManName(String manName) {
        this.manName = manName;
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

    public String getMenarche() {
        return menarche;
    }

    public void setMenarche(String menarche) {
        this.menarche = menarche;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getMenstruation() {
        return menstruation;
    }

    public void setMenstruation(String menstruation) {
        this.menstruation = menstruation;
    }

    public String getDysmenorrhea() {
        return dysmenorrhea;
    }

    public void setDysmenorrhea(String dysmenorrhea) {
        this.dysmenorrhea = dysmenorrhea;
    }

    public String getLMP() {
        return LMP;
    }

    public void setLMP(String LMP) {
        this.LMP = LMP;
    }

    public String getIncest() {
        return incest;
    }

    public void setIncest(String incest) {
        this.incest = incest;
    }

    public String getG() {
        return G;
    }

    /**
     * The parameter g differs only in case from the field G, so the unqualified assignment reaches
     * the field. Renaming the parameter to G would make it a self-assignment, and G would stay
     * null.
     */
    public void setG(String g) {
        G = g;
    }

    public String getAbortion() {
        return abortion;
    }

    public void setAbortion(String abortion) {
        this.abortion = abortion;
    }

    public String getEndPregnancy() {
        return endPregnancy;
    }

    public void setEndPregnancy(String endPregnancy) {
        this.endPregnancy = endPregnancy;
    }

    public String getFullProduction() {
        return fullProduction;
    }

    public void setFullProduction(String fullProduction) {
        this.fullProduction = fullProduction;
    }

    public String getExistChildren() {
        return existChildren;
    }

    public void setExistChildren(String existChildren) {
        this.existChildren = existChildren;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public String getP() {
        return P;
    }

    /**
     * As in setG, the case difference between parameter p and field P is what lets the assignment
     * reach the field without a this. prefix.
     */
    public void setP(String p) {
        P = p;
    }

    public String getSpontaneousAbortion() {
        return spontaneousAbortion;
    }

    public void setSpontaneousAbortion(String spontaneousAbortion) {
        this.spontaneousAbortion = spontaneousAbortion;
    }

    public String getPretermBirth() {
        return pretermBirth;
    }

    public void setPretermBirth(String pretermBirth) {
        this.pretermBirth = pretermBirth;
    }

    public String getFullProductiont() {
        return fullProductiont;
    }

    public void setFullProductiont(String fullProductiont) {
        this.fullProductiont = fullProductiont;
    }

    public String getDeliveryWay() {
        return deliveryWay;
    }

    public void setDeliveryWay(String deliveryWay) {
        this.deliveryWay = deliveryWay;
    }

    public String getInfertilityYear() {
        return infertilityYear;
    }

    public void setInfertilityYear(String infertilityYear) {
        this.infertilityYear = infertilityYear;
    }

    public String getEctopicPregnancy() {
        return ectopicPregnancy;
    }

    public void setEctopicPregnancy(String ectopicPregnancy) {
        this.ectopicPregnancy = ectopicPregnancy;
    }

    public String getMaleEjaculation() {
        return maleEjaculation;
    }

    public void setMaleEjaculation(String maleEjaculation) {
        this.maleEjaculation = maleEjaculation;
    }

    public String getAdoptChildren() {
        return adoptChildren;
    }

    public void setAdoptChildren(String adoptChildren) {
        this.adoptChildren = adoptChildren;
    }

    public String getOtherExamination() {
        return otherExamination;
    }

    public void setOtherExamination(String otherExamination) {
        this.otherExamination = otherExamination;
    }

    public String getHepatitis() {
        return hepatitis;
    }

    public void setHepatitis(String hepatitis) {
        this.hepatitis = hepatitis;
    }

    public String getCVD() {
        return CVD;
    }

    /**
     * The parameter shadows the field, so this. is required. Dropping it would leave CVD null
     * however often the setter is called.
     */
    public void setCVD(String CVD) {
        this.CVD = CVD;
    }

    public String getAppendicitis() {
        return appendicitis;
    }

    public void setAppendicitis(String appendicitis) {
        this.appendicitis = appendicitis;
    }

    public String getOtherPrevious() {
        return otherPrevious;
    }

    public void setOtherPrevious(String otherPrevious) {
        this.otherPrevious = otherPrevious;
    }

    public String getTB() {
        return TB;
    }

    public void setTB(String TB) {
        this.TB = TB;
    }

    public String getUrinaryTract() {
        return urinaryTract;
    }

    public void setUrinaryTract(String urinaryTract) {
        this.urinaryTract = urinaryTract;
    }

    public String getPelvicInflammatory() {
        return pelvicInflammatory;
    }

    public void setPelvicInflammatory(String pelvicInflammatory) {
        this.pelvicInflammatory = pelvicInflammatory;
    }

    public String getKidneyDisease() {
        return kidneyDisease;
    }

    public void setKidneyDisease(String kidneyDisease) {
        this.kidneyDisease = kidneyDisease;
    }

    public String getSexuallyTransmitted() {
        return sexuallyTransmitted;
    }

    public void setSexuallyTransmitted(String sexuallyTransmitted) {
        this.sexuallyTransmitted = sexuallyTransmitted;
    }

    public String getSurgery() {
        return surgery;
    }

    public void setSurgery(String surgery) {
        this.surgery = surgery;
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

    public String getBirthDefects() {
        return birthDefects;
    }

    public void setBirthDefects(String birthDefects) {
        this.birthDefects = birthDefects;
    }

    public String getAlcoholAbuse() {
        return alcoholAbuse;
    }

    public void setAlcoholAbuse(String alcoholAbuse) {
        this.alcoholAbuse = alcoholAbuse;
    }

    public String getDrugAllergy() {
        return drugAllergy;
    }

    public void setDrugAllergy(String drugAllergy) {
        this.drugAllergy = drugAllergy;
    }

    public String getHealth() {
        return health;
    }

    public void setHealth(String health) {
        this.health = health;
    }

    public String getDrugUse() {
        return drugUse;
    }

    public void setDrugUse(String drugUse) {
        this.drugUse = drugUse;
    }

    public String getMajorMental() {
        return majorMental;
    }

    public void setMajorMental(String majorMental) {
        this.majorMental = majorMental;
    }

    public String getOtherPersonal() {
        return otherPersonal;
    }

    public void setOtherPersonal(String otherPersonal) {
        this.otherPersonal = otherPersonal;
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
     * The entries follow declaration order and are maintained by hand. A new field is missing from
     * the output until a line for it is added, and a renamed field keeps printing its old key
     * until this text is edited.
     */
    @Override
    public String toString() {
        // Values are concatenated verbatim inside single quotes without escaping, and a null field
        // prints as null. For example, with only G set to "2", the output reads
        // IVFCaseWomanInfo{caseId='null', manName='null', … , G='2', … , otherFamily='null'}. Keys
        // use field names, so G and P print in upper case even though their bean properties are g
        // and p.
        return "IVFCaseWomanInfo{" +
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
                ", menarche='" + menarche + '\'' +
                ", amount='" + amount + '\'' +
                ", menstruation='" + menstruation + '\'' +
                ", dysmenorrhea='" + dysmenorrhea + '\'' +
                ", LMP='" + LMP + '\'' +
                ", incest='" + incest + '\'' +
                ", G='" + G + '\'' +
                ", abortion='" + abortion + '\'' +
                ", endPregnancy='" + endPregnancy + '\'' +
                ", fullProduction='" + fullProduction + '\'' +
                ", existChildren='" + existChildren + '\'' +
                ", maritalStatus='" + maritalStatus + '\'' +
                ", P='" + P + '\'' +
                ", spontaneousAbortion='" + spontaneousAbortion + '\'' +
                ", pretermBirth='" + pretermBirth + '\'' +
                ", fullProductiont='" + fullProductiont + '\'' +
                ", deliveryWay='" + deliveryWay + '\'' +
                ", infertilityYear='" + infertilityYear + '\'' +
                ", ectopicPregnancy='" + ectopicPregnancy + '\'' +
                ", maleEjaculation='" + maleEjaculation + '\'' +
                ", adoptChildren='" + adoptChildren + '\'' +
                ", otherExamination='" + otherExamination + '\'' +
                ", hepatitis='" + hepatitis + '\'' +
                ", CVD='" + CVD + '\'' +
                ", appendicitis='" + appendicitis + '\'' +
                ", otherPrevious='" + otherPrevious + '\'' +
                ", TB='" + TB + '\'' +
                ", urinaryTract='" + urinaryTract + '\'' +
                ", pelvicInflammatory='" + pelvicInflammatory + '\'' +
                ", kidneyDisease='" + kidneyDisease + '\'' +
                ", sexuallyTransmitted='" + sexuallyTransmitted + '\'' +
                ", surgery='" + surgery + '\'' +
                ", smoking='" + smoking + '\'' +
                ", usedToUse='" + usedToUse + '\'' +
                ", birthDefects='" + birthDefects + '\'' +
                ", alcoholAbuse='" + alcoholAbuse + '\'' +
                ", drugAllergy='" + drugAllergy + '\'' +
                ", health='" + health + '\'' +
                ", drugUse='" + drugUse + '\'' +
                ", majorMental='" + majorMental + '\'' +
                ", otherPersonal='" + otherPersonal + '\'' +
                ", genetic='" + genetic + '\'' +
                ", infertility='" + infertility + '\'' +
                ", otherFamily='" + otherFamily + '\'' +
                '}';
    }
}
