/*
 * Holds one tip as five strings (id, type, description, image reference and language code), with
 * plain getters and setters and no checks.
 */
package com.tcs.mobility.gosafe.framework.datamodel;

import java.io.Serializable;

/**
 * No explicit serialVersionUID is declared, so the serialized form depends on the default id Java
 * computes from the class.
 */
public class TipBean implements Serializable {

    private String description;

    private String image;

    private String languageCode;

    private String tipId;

    private String type;

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getTipId() {
        return tipId;
    }

    public String getType() {
        return type;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public void setTipId(String tipId) {
        this.tipId = tipId;
    }

    public void setType(String type) {
        this.type = type;
    }

}
