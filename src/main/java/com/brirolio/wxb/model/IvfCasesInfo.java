/*
 * Carries the details of one case as thirteen String properties: caseId, cardId, weak, and five
 * matching properties each for a man and for a woman. Callers set and read the fields through
 * plain accessors, and toString renders every field as a single line of text.
 */
package com.brirolio.wxb.model;

public class IvfCasesInfo {
    /**
     * No field is initialised, so a new instance reports null for all thirteen properties until
     * the setters run.
     */
    private String caseId ;
    private String cardId ;
    private String weak ;
    private String manName ;
    /**
     * The year is held as text rather than a number, so any arithmetic or ordering on it needs
     * parsing first, with null and malformed values handled.
     */
    private String manYear ;
    private String manNational ;
    private String manWhere ;
    private String manCulture ;
    private String womanName ;
    private String womanYear ;
    private String womanNational ;
    private String womanWhere ;
    private String womanCulture ;

    public String getCaseId() {
        return caseId;
    }

    /**
     * The setters store whatever they receive, null included, and nothing in this class checks the
     * content.
     */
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

    public String getManName() {
        return manName;
    }

    public void setManName(String manName) {
        this.manName = manName;
    }

    public String getManYear() {
        return manYear;
    }

    public void setManYear(String manYear) {
        this.manYear = manYear;
    }

    public String getManNational() {
        return manNational;
    }

    public void setManNational(String manNational) {
        this.manNational = manNational;
    }

    public String getManWhere() {
        return manWhere;
    }

    public void setManWhere(String manWhere) {
        this.manWhere = manWhere;
    }

    public String getManCulture() {
        return manCulture;
    }

    public void setManCulture(String manCulture) {
        this.manCulture = manCulture;
    }

    public String getWomanName() {
        return womanName;
    }

    public void setWomanName(String womanName) {
        this.womanName = womanName;
    }

    public String getWomanYear() {
        return womanYear;
    }

    public void setWomanYear(String womanYear) {
        this.womanYear = womanYear;
    }

    public String getWomanNational() {
        return womanNational;
    }

    public void setWomanNational(String womanNational) {
        this.womanNational = womanNational;
    }

    public String getWomanWhere() {
        return womanWhere;
    }

    public void setWomanWhere(String womanWhere) {
        this.womanWhere = womanWhere;
    }

    public String getWomanCulture() {
        return womanCulture;
    }

    /**
     * This is the last setter, and like the others it only assigns, so the object can be filled in
     * any order.
     */
    public void setWomanCulture(String womanCulture) {
        this.womanCulture = womanCulture;
    }

    /**
     * Joins the fields in declaration order as name='value'. A null field prints as the word null
     * inside the quotes, so an instance with only caseId set to 7 gives IvfCasesInfo{caseId='7',
     * cardId='null', weak='null', ...}.
     */
    @Override
    public String toString() {
        // String concatenation turns null into text instead of throwing, so calling this on a
        // partly filled instance is fine.
        return "IvfCasesInfo{" +
                "caseId='" + caseId + '\'' +
                ", cardId='" + cardId + '\'' +
                ", weak='" + weak + '\'' +
                ", manName='" + manName + '\'' +
                ", manYear='" + manYear + '\'' +
                ", manNational='" + manNational + '\'' +
                ", manWhere='" + manWhere + '\'' +
                ", manCulture='" + manCulture + '\'' +
                ", womanName='" + womanName + '\'' +
                ", womanYear='" + womanYear + '\'' +
                ", womanNational='" + womanNational + '\'' +
                ", womanWhere='" + womanWhere + '\'' +
                ", womanCulture='" + womanCulture + '\'' +
                '}';
    }
}
