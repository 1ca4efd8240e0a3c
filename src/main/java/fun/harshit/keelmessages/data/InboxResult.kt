package `fun`.harshit.keelmessages.data

/** Conversations for the inbox, plus the contacts loaded alongside them. */
class InboxResult(val convos: List<Convo>, val people: List<PersonLite>, val fallback: Boolean)
