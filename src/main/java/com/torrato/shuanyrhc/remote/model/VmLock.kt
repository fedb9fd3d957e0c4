/*
 * Lock status with a flag and a key, plus location and installed-package data held as untyped Any
 * values.
 */
package com.torrato.shuanyrhc.remote.model

import com.torrato.shuanyrhc.model.BaseVm

class VmLock : BaseVm() {
    private var locked: Boolean = false

    private var lockKey: String? = null

    // 定位信息
    private var gdIpRsp: Any? = null

    // 安装包信息
    private var installedPkgList: Any? = null
}
