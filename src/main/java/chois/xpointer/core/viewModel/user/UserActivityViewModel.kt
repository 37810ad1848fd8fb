/*
 * View model for the user activity, with no state or dependencies.
 */
package chois.xpointer.core.viewModel.user

import chois.xpointer.core.define.StaticObj

class UserActivityViewModel constructor(): StaticObj.ViewModel
