/*
 * A BaseVm subtype that adds no members.
 */
package com.torrato.shuanyrhc.remote.model.ad

import com.torrato.shuanyrhc.model.BaseVm

class ADExt : BaseVm()
