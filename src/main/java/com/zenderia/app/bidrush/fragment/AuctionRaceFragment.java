/*
 * Declares an empty subclass of NestingFragment with no members of its own.
 */
package com.zenderia.app.bidrush.fragment;

public class AuctionRaceFragment extends NestingFragment
{
}
