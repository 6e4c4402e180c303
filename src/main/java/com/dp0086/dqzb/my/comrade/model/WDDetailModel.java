package com.dp0086.dqzb.my.comrade.model;

import com.dp0086.dqzb.my.model.WithDrawDetail_info;

/**
 * Reply of bonus/Withdrawals_details. It has the shape of the wallet bill detail (without type,
 * style and channel), so it reads it through WithDrawDetail_info.
 */
public class WDDetailModel extends WithDrawDetail_info {
}
