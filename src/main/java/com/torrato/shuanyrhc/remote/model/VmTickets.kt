/*
 * Data holder for a ticket payload: an exchange flag, a user rate, and nested VmTicket entries
 * with gold, rate and ticket counts and an id.
 */
package com.torrato.shuanyrhc.remote.model

import com.torrato.shuanyrhc.model.BaseVm

class VmTickets : BaseVm() {

    private var isExchange = false
    private var ticketList: List<VmTicket>? = null
    private var userRate: Long = 0

    class VmTicket : BaseVm() {
        private var goldNum: Int = 0

        private var rateNum: Int = 0

        private var ticketId: String? = null

        private var ticketNum: Int = 0
    }
}
