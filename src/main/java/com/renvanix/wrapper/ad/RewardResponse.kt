/*
 * Empty marker interface that declares no members for implementers to provide.
 */
package com.renvanix.wrapper.ad

interface RewardResponse
