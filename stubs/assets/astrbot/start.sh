#!/bin/sh
# Stand-in for the embedded AstrBot engine (a whole outside program, not shipped here).
# It writes one line to stdout, which lands in engine.log, then keeps running for a
# bounded time (5 minutes) so a leftover process never lingers long.
echo "AstrBot engine stand-in started"
exec sleep 300
