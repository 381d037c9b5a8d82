#!/bin/sh
# Stand-in for vpopmail's account tools vadddomain, vdeldomain, vadduser, vpasswd, vdeluser and vsetuserquota,
# which FWebQmail runs from the folder it is given: each of those names is a link to this script. It keeps the
# accounts in the folder $VPOPMAIL_DOMAINS (by default target/vpopmail/domains of this project): a folder a
# domain, in it a folder an account with its password and quota. It touches nothing else of the machine.
D="${VPOPMAIL_DOMAINS:-$(dirname "$0")/../../target/vpopmail/domains}"
fail() { echo "Error: $*"; exit 1; }
tool=$(basename "$0")
case "$tool" in
vadddomain|vdeldomain) [ "$1" = "-f" ] && shift; dom=$1; acct="$D/$dom" ;;
*) user=${1%@*}; dom=${1#*@}; acct="$D/$dom/$user"; [ "$user" != "$1" ] || fail "$1 is not user@domain" ;;
esac
for n in "$dom" ${user+"$user"}; do case "$n" in ""|.*|*/*) fail "bad name '$n'" ;; esac; done
case "$tool" in
vadddomain) [ ! -e "$acct" ] || fail "domain $dom exists"; mkdir -p "$acct/postmaster" && printf '%s\n' "$2" > "$acct/postmaster/password" ;;
vdeldomain) [ -d "$acct" ] || fail "domain $dom does not exist"; rm -rf "$acct" ;;
vadduser) [ -d "$D/$dom" ] || fail "domain $dom does not exist"; [ ! -e "$acct" ] || fail "user $1 exists"; mkdir "$acct" && printf '%s\n' "$2" > "$acct/password" ;;
vpasswd) [ -d "$acct" ] || fail "user $1 does not exist"; printf '%s\n' "$2" > "$acct/password" ;;
vdeluser) [ -d "$acct" ] || fail "user $1 does not exist"; rm -rf "$acct" ;;
vsetuserquota) [ -d "$acct" ] || fail "user $1 does not exist"; printf '%s\n' "$2" > "$acct/quota" ;;
*) fail "unknown tool $tool" ;;
esac
