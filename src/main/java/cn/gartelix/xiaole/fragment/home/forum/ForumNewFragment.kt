package cn.gartelix.xiaole.fragment.home.forum

// TODO: Rename parameter arguments, choose names that match
// the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
private const val ARG_PARAM1 = "param1"
/**
 * File-private, like the identically named keys in ForumFragment.kt, so both files can declare
 * them.
 */
private const val ARG_PARAM2 = "param2"
