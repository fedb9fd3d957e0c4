// Stand-in for the base library's input validator.
package validate

object Validator {
    private val inviteCode = Regex("[A-Za-z0-9]{6,8}")

    fun isInviteCode(code: String?): Boolean = code != null && inviteCode.matches(code)
}
