/*
 * A serializable record of one Long id, two Integer values and seven strings, each with a getter
 * and setter. It can be built empty, from an id alone, or with all ten values at once. Every field
 * is a boxed type or a String, so any of them can be null.
 */
package com.garmetro.mtbb.bean;

import java.io.Serializable;

public class PCA implements Serializable {
    /**
     * Unboxing a null id, PCA or Layer into a long or int throws NullPointerException, so check
     * them before using them as numbers.
     */
    private Long id;
    private Integer PCA;
    private String DiquName;
    private String PinYin;
    private String PY;
    private String URL;
    private String Names;
    private String PCAs;
    private Integer Layer;
    private String ABC;

    /**
     * Leaves every field null.
     */
    public PCA() {

    }

    public String getABC() {
        return this.ABC;
    }

    public String getDiquName() {
        return this.DiquName;
    }

    public Long getId() {
        return this.id;
    }

    public Integer getLayer() {
        return this.Layer;
    }

    public String getNames() {
        return this.Names;
    }

    public Integer getPCA() {
        return this.PCA;
    }

    public String getPCAs() {
        return this.PCAs;
    }

    public String getPY() {
        return this.PY;
    }

    public String getPinYin() {
        return this.PinYin;
    }

    public String getURL() {
        return this.URL;
    }

    public void setABC(String ABC) {
        this.ABC = ABC;
    }

    public void setDiquName(String DiquName) {
        this.DiquName = DiquName;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLayer(Integer Layer) {
        this.Layer = Layer;
    }

    public void setNames(String Names) {
        this.Names = Names;
    }

    public void setPCA(Integer PCA) {
        this.PCA = PCA;
    }

    public void setPCAs(String PCAs) {
        this.PCAs = PCAs;
    }

    public void setPY(String PY) {
        this.PY = PY;
    }

    public void setPinYin(String PinYin) {
        this.PinYin = PinYin;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    /**
     * Sets only id; the other nine fields stay null.
     */
    public PCA(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow the order the fields are declared in. Seven of them are Strings, so two
     * swapped text arguments still compile and land in the wrong fields.
     */
    public PCA(Long id, Integer PCA, String DiquName, String PinYin, String PY, String URL, String Names, String PCAs, Integer Layer, String ABC) {
        this.id = id;
        this.PCA = PCA;
        this.DiquName = DiquName;
        this.PinYin = PinYin;
        this.PY = PY;
        this.URL = URL;
        this.Names = Names;
        this.PCAs = PCAs;
        this.Layer = Layer;
        this.ABC = ABC;
    }
}
