// Stand-in for the base library's agreement addresses, served by the backend at the address setting.
package support

import com.android.base.net.NetEnv

object AgreementUrls {
    fun privacyUrl(): String = (NetEnv.baseUrl() ?: "") + "/agreement/privacy"

    fun userAgreementUrl(): String = (NetEnv.baseUrl() ?: "") + "/agreement/user"
}
