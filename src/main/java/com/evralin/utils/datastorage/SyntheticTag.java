package com.evralin.utils.datastorage;

/* LCOV_EXCL_START */
class SyntheticTag {
}
