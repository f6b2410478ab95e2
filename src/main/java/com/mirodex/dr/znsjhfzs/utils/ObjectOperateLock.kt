package com.mirodex.dr.znsjhfzs.utils

/** A lock object that screens synchronize on around shared operations. */
class ObjectOperateLock
