/*
 * Declares a view model that adds no members to BaseViewModel.
 */
package cn.gartelix.xiaole.ui.me.setting.viewmodel

import cn.gartelix.xiaole.base.BaseViewModel

class CompanyResultViewModel : BaseViewModel()
