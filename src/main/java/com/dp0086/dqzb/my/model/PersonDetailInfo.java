package com.dp0086.dqzb.my.model;

/**
 * Reply of auth/get_auth_info asked with id and type: the submitted certification data, passed to
 * GetCertificateActivity or CompanyActivity. The shape is PersonRenZhengInfo's.
 */
public class PersonDetailInfo extends PersonRenZhengInfo {
}
