/*
 * Lists six file kinds, with Other as the catch-all entry at the end.
 */
package com.misano.digidental.model.enums;

public enum FileTypeEnum {

    ProfileImage,
    NationalCard,
    Shenasname,
    NezamPezeshki,
    OwnershipDocument,
    Other

}
