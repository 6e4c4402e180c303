package com.dp0086.dqzb.my.model;

/**
 * One chosen work type of a company, passed in a list to CompanyActivity; the shape is
 * WorkModel's.
 */
public class CompanyModel extends WorkModel {
}
