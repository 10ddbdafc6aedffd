/*
 * The constant order differs from the SDK-id order, so ordinal() cannot stand in for an SDK id.
 */
package com.mirinor.qb_lib.type;

/**
 * The ad networks a slot can name. The position data gives them as SDK ids: 1 CSJ, 2 GDT, 3 Baidu,
 * 4 Sigmob, 5 KS, 6 GDT2.
 */
public enum AdType {
    TYPE_CJS,
    TYPE_GDT,
    TYPE_KS,
    TYPE_GDT2,
    TYPE_BD,
    TYPE_SigMob
}
