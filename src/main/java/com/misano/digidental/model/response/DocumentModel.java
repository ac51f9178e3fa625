/*
 * The list is read from the key documentList; when the response lacks that key it stays null, so
 * callers must check before iterating.
 */
package com.misano.digidental.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.misano.digidental.model.BaseResponse;

import java.util.List;

/**
 * The user's uploaded documents.
 */
public class DocumentModel extends BaseResponse {

    @SerializedName("documentList")
    @Expose
    private List<DocumentList> documentList = null;

    public List<DocumentList> getDocumentList() {
        return documentList;
    }
}
