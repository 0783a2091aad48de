package com.bratevo.pipixiong.exception

/**
 * 余额不足
 */
class BalanceNotEnoughClientExeption : Exception()
